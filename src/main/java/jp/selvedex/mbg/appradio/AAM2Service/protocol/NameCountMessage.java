/*
 * Message2 pairing a name string with an int count, both set by the constructor.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

public class NameCountMessage extends Message2 {
    
    public String name;
    public int count;

    public NameCountMessage(int type, int command, String name, int count)
    {
        super(type, command);
        this.name = name;
        this.count = count;
    }
}
