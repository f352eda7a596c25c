/*
 * Touch listener that takes in every touch event it receives.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.MotionEvent;
import android.view.View;

/**
 * マップがスクロールできないようにする
 * 
 * 
 */
class NoTouchListener implements android.view.View.OnTouchListener {

	final AndroidStyleMainMapActivity activity;

	NoTouchListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		/**
		 * マップがスクロールできないことを伝える
		 */
	@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true marks the event as consumed, so the view's own touch handling, such
			// as dragging the map, never runs.
			return true;
		}

}
