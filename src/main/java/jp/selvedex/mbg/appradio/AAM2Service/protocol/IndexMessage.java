/*
 * Message2 carrying a single int index in addition to type and command.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

public class IndexMessage extends Message2 {

    public int index;
    
    public IndexMessage(int type, int command, int index)
    {
        super(type, command);
        this.index = index;
    }

}
