/*
 * Timer task that clears tapPending, which ends the 500 ms window after a first touch in which a
 * second finger can start a pinch.
 */
package jp.selvedex.mbg.appradio.map;

import java.util.TimerTask;

class ResetTapTask extends TimerTask {

    final ZoomGestureOverlay overlay;

    /**
     * コンストラクタ
     * @param activity
     * 
     * */
    ResetTapTask(ZoomGestureOverlay activity) {
        this.overlay = activity;
    }

    @Override
    public void run() {
        overlay.tapPending = false;
    }

}
