/*
 * Message2 with one integer value beside type and subtype.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

public class ValueMessage extends Message2 {

    public int value;

    public ValueMessage(int type, int subtype, int value) {
        super(type, subtype);
        this.value = value;
    }
}
