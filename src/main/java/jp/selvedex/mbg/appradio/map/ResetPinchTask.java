/*
 * Timer task that clears the overlay's pinchActive flag; ZoomGestureOverlay schedules it 500 ms
 * after a finger lifts.
 */
package jp.selvedex.mbg.appradio.map;

import java.util.TimerTask;

class ResetPinchTask extends TimerTask {

    final ZoomGestureOverlay overlay;

    /**
     * コンストラクタ
     * @param overlay
     * 
     * */
    ResetPinchTask(ZoomGestureOverlay overlay) {
        this.overlay = overlay;
    }

    public void run() {
        overlay.pinchActive = false;
    }

}
