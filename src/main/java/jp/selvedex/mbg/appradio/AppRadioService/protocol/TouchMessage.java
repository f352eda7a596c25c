/*
 * Wraps a MotionEvent for encodeTouch; type starts at 0, so callers set it to 67 before calling
 * encode.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import android.view.MotionEvent;

public class TouchMessage extends Message2 {

    public MotionEvent motionEvent;

    protected TouchMessage() {
        super(0, 0);
    }
}
