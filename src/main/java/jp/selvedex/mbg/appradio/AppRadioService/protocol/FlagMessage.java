/*
 * Message2 that adds one integer flag beside its type and subtype.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

public class FlagMessage extends Message2 {
    public int flag;

    public FlagMessage(int type, int subtype, int flag) {
        super(type, subtype);
        this.flag = flag;
    }
}
