/*
 * Message2 holding x and y coordinates and an enabled flag; the constructor takes x before
 * command.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

public class PointFlagMessage extends Message2 {

    public int x;
    public int y;
    public boolean enabled;

    public PointFlagMessage(int type, int x, int command, int y, boolean enabled)
    {
        super(type, command);
        this.x = x;
        this.y = y;
        this.enabled = enabled;
    }

}
