/*
 * Message2 whose status fields start at 0 and whose data starts as null; the constructor sets only
 * type and subtype.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

public class StatusMessage extends Message2 {
    public int mode = 0;
    public int level = 0;
    public int state = 0;
    public int flags = 0;
    public int extra = 0;
    public byte[] data = null;

    public StatusMessage(int type, int subType) {
        super(type, subType);
    }
}
