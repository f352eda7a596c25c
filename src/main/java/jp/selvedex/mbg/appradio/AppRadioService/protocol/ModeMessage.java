/*
 * Message2 with a sub code, mode and two params. encodeMode writes subtype, sub and mode, and
 * neither constructor sets mode, so it stays 0 unless assigned.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

public class ModeMessage extends Message2 {
    public int sub;
    public int mode;
    public int param1;
    public int param2;

    public ModeMessage(int type, int subtype, int sub) {
        super(type, subtype);
        this.sub = sub;
    }

    public ModeMessage(int type, int subtype, int sub, int p1, int p2) {
        super(type, subtype);
        this.sub = sub;
        this.param1 = p1;
        this.param2 = p2;
    }
}
