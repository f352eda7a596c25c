/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * and its own click handling never sees them.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.MotionEvent;
import android.view.View;

/**
 * タッチイベントを全部吸収する
 *
 */
class TouchConsumeListener implements View.OnTouchListener {

    /**
     * Activityとの関連付け
     */
    final AndroidStyleMainMapActivity owner;

    TouchConsumeListener(AndroidStyleMainMapActivity activity_) {
        owner = activity_;
    }

    @Override
    public boolean onTouch(View view_, MotionEvent touchEvent_) {
        return true;
    }
}
