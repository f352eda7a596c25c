/*
 * Message2 with two ints and an enabled flag; unlike the other message classes, the constructor
 * takes first before subtype.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

public class SettingMessage extends Message2 {

    public int first;
    public int second;
    public boolean enabled;


    public SettingMessage(int type, int first, int subtype, int second, boolean enabled) {
        super(type, subtype);

        this.first = first;
        this.second = second;
        this.enabled = enabled;
    }
}
