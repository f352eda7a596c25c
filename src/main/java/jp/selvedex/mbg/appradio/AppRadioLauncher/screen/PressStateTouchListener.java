/*
 * Mirrors a touch gesture onto addButton's pressed state. Down presses it, while up and any
 * unlisted action release it. A move releases it once the finger leaves the view's visible area;
 * moving back in does not press it again.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class PressStateTouchListener implements android.view.View.OnTouchListener {

    final MainActivity activity;

    PressStateTouchListener(MainActivity mainactivity) {

        activity = mainactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        Rect rect = new Rect();
        switch (motionevent.getAction()) {


            case  2: {
                // Raw coordinates are screen-based, so they are compared with the global visible
                // rectangle rather than with the view's local bounds.
                view.getGlobalVisibleRect(rect, new Point());
                int i = (int) motionevent.getRawX();
                int j = (int) motionevent.getRawY();
                if (!rect.contains(i, j)) {
                    activity.addButton.setPressed(false);
                    break;
                }
                 else {
                    break;
                }
            }
             default:
            case 1:
                activity.addButton.setPressed(false);
                break;
            case 0:
                activity.addButton.setPressed(true);
                break;
                }

        // The event is never consumed, so the view's own touch and click handling still runs.
        return false;
    }
}
