/*
 * Has the same fields as KeyEventMessage but is a separate type, and encodeKeyEvent accepts only
 * KeyEventMessage.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import android.view.KeyEvent;

public class KeyMessage extends Message2 {

    public KeyEvent event;
    public int keyCode;

    public KeyMessage(int type, int subtype, int keyCode, KeyEvent event) {
        super(type, subtype);

        this.keyCode = keyCode;
        this.event = event;
    }
}
