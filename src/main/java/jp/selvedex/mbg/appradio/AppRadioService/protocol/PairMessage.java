/*
 * Message2 carrying two integers, first and second, beside type and subtype.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

public class PairMessage extends Message2 {
    public int first;
    public int second;


    public PairMessage(int type, int subtype, int first, int second) {
        super(type, subtype);
        this.first = first;
        this.second = second;
    }
}
