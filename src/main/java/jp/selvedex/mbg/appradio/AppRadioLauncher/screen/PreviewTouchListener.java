/*
 * Forwards every touch on the preview view to the Wallpaperpreview gesture detector.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {
	final Wallpaperpreview outer;

    PreviewTouchListener(Wallpaperpreview self) {
        outer = self;
    }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// タッチイベントをジェスチャー検出に渡す
		outer.gestureDetector.onTouchEvent(event);
		// Returning false leaves the event unconsumed, so the view's own handling still runs.
		return false;
	}
}
