/*
 * Command message with a sub-command and extra ints; MessageCodec.encodeCommand serializes only
 * command, subCommand and value, as 6 bytes.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

public class ParamMessage extends Message2 {

    public int subCommand;
    public int value;
    public int option;
    public int detail;
    
    public ParamMessage(int type, int command, int subCommand)
    {
        super(type, command);
        this.subCommand = subCommand;
    }

    public ParamMessage(int type, int command, int subCommand, int value, int index)
    {
        super(type, command);
        this.subCommand = subCommand;
        this.option = value;
        this.detail = index;
    }
}
