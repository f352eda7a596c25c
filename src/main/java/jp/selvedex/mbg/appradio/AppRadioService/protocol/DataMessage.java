/*
 * Message2 that adds an opaque byte array, stored by reference, beside type and subtype.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

public class DataMessage extends Message2 {
    public byte[] data;

    public DataMessage(int type, int subtype, byte[] data) {
        super(type, subtype);

        this.data = data;
    }
}
