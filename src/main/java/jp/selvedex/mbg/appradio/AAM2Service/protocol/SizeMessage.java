/*
 * Message2 carrying a width and height pair alongside type and command.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

public class SizeMessage extends Message2 {

    public int width;
    public int height;

    public SizeMessage(int type, int command, int width, int height)
    {
        super(type, command);
        this.width = width;
        this.height = height;
    }
}
