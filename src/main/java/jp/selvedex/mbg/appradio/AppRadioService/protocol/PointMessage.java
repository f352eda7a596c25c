/*
 * Message2 carrying an x and y integer pair beside type and subtype.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

public class PointMessage extends Message2 {
    public int x;
    public int y;

    public PointMessage(int type, int subtype, int x, int y) {
        super(type, subtype);
        this.x = x;
        this.y = y;
    }
}
