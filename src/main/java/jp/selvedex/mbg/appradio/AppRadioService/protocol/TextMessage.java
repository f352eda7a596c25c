/*
 * Message2 holding a text string and an integer index beside type and subtype.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

public class TextMessage extends Message2 {

    public String text;
    public int index;

    public TextMessage(int type, int subtype, String text, int index) {
        super(type, subtype);
        this.text = text;
        this.index = index;
    }
}
