/*
 * Message2 pairing a text string with an int count, both set by the constructor.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

public class NamedMessage extends Message2 {

    public String text;
    public int count;
    
    public NamedMessage(int type, int command, String text, int count)
    {
        super(type, command);
        this.text = text;
        this.count = count;
    }
}
