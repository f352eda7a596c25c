/*
 * Gives press feedback on thumbnail cells by dimming the background to alpha 100 on ACTION_DOWN
 * and restoring 255 on ACTION_UP and every other action, so the first move event already clears
 * the dimming. Returning false leaves the event unconsumed so the cell's click listener still
 * fires.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.view.MotionEvent;
import android.view.View;

class ThumbnailTouchListener implements View.OnTouchListener{
    final ThumbnailAdapter adapter;

    ThumbnailTouchListener(ThumbnailAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            v.getBackground().setAlpha(100);
            v.invalidate();
            break;
        case MotionEvent.ACTION_UP:
            v.getBackground().setAlpha(255);
            v.invalidate();
            break;
        default:
            v.getBackground().setAlpha(255);
            v.invalidate();
            break;
        }
        //return false: 本場合、クリクを正常動作	
        return false;
    }
}
