/*
 * Message2 holding an int key code together with its Android KeyEvent, both set once in the
 * constructor.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import android.view.KeyEvent;

public class KeyEventMessage extends Message2 {

    public int keyCode;
    public KeyEvent keyEvent;

    public KeyEventMessage(int type, int command, int keyCode, KeyEvent keyEvent)
    {
        super(type, command);
        this.keyCode = keyCode;
        this.keyEvent = keyEvent;
    }
    
}
