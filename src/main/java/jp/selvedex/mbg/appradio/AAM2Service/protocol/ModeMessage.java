/*
 * Message2 carrying a single int mode alongside type and command.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

public class ModeMessage extends Message2 {

    public int mode;

    public ModeMessage(int type, int command, int mode)
    {
        super(type, command);
        this.mode = mode;
    }
}
