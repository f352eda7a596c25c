/*
 * Message2 holding a key action and KeyEvent; MessageCodec.encodeKeyEvent writes only command and
 * action, as two bytes.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import android.view.KeyEvent;

public class KeyActionMessage extends Message2 {

    public int action;
    public KeyEvent keyEvent;
    
    public KeyActionMessage(int type, int command, int action, KeyEvent keyEvent)
    {
        super(type, command);
        this.action = action;
        this.keyEvent = keyEvent;
    }

}
