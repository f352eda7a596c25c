/*
 * Message2 carrying a single int value alongside type and command.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

public class ValueMessage extends Message2 {

    public int value;
    
    public ValueMessage(int type, int command, int value)
    {
        super(type, command);
        this.value = value;
    }

}
