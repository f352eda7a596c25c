/*
 * Message2 holding a text label and an integer index beside type and subtype.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

public class LabelMessage extends Message2 {
    public String label;
    public int index;

    public LabelMessage(int type, int subtype, String label, int index) {
        super(type, subtype);
        this.label = label;
        this.index = index;
    }
}
