/*
 * Forwards touch events to MainActivity.onImageTouchListenner only when layout.touchDownY lies
 * between minTouchY and maxTouchY inclusive and an activity instance exists. The event is never
 * consumed.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements android.view.View.OnTouchListener {

    final ScrollLayoutlauncher layout;

    ScrollTouchListener(ScrollLayoutlauncher scrolllayoutlauncher) {

        layout = scrolllayoutlauncher;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {

        // The bounds are inclusive: with 100 and 400, a touchDownY of 400 is forwarded but 401 is
        // not.
        if (!(layout.touchDownY > layout.maxTouchY) && !(layout.touchDownY < layout.minTouchY) && (MainActivity.getInstance() != null)) {
            {
                MainActivity.getInstance().onImageTouchListenner(view, motionevent);
            }
        }
        return false;
    }
}
