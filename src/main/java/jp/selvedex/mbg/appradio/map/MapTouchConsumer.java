/*
 * Returns true for each touch, which stops the attached view from handling any of them itself. The
 * activity passed in is kept only as a field.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * OnTouchListener that consumes all touch events.
 */
class MapTouchConsumer implements OnTouchListener {
    final AndroidStyleMainMapActivity mapActivity;

    MapTouchConsumer(AndroidStyleMainMapActivity parent) {
        this.mapActivity = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
