/*
 * Passes every touch on a view to the photo screen's gesture detector.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	final PhotoShowActivity activity;
	
	GestureTouchListener(PhotoShowActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v,MotionEvent event){
		this.activity.gestureDetector.onTouchEvent(event);
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
