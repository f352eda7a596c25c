/*
 * Message2 carrying an x and y coordinate pair alongside type and command.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

public class PositionMessage extends Message2 {

    public int x;
    public int y;

    public PositionMessage(int type, int command, int x, int y)
    {
        super(type, command);
        this.x = x;
        this.y = y;
    }

}
