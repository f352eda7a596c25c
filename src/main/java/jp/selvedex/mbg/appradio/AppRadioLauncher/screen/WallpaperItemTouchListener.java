/*
 * Pressed feedback for a background tile. A down touch dims the background to alpha 100, an up or
 * any other action restores 255, and the view redraws each time.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.MotionEvent;
import android.view.View;

class WallpaperItemTouchListener implements View.OnTouchListener {

	private final WallpaperGridAdapter adapter;

	WallpaperItemTouchListener(WallpaperGridAdapter adapter) {
        this.adapter = adapter;
	}
	
	
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent){
		
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
		{
			paramView.getBackground().setAlpha(100);
			paramView.invalidate();
			break;
		}
		
		case MotionEvent.ACTION_UP:
		{
			paramView.getBackground().setAlpha(255);
			paramView.invalidate();
			break;
		}
		
		default:
			paramView.getBackground().setAlpha(255);
			paramView.invalidate();
			break;
		}
		// Returning false does not consume the touch, so the click listener still fires on
		// release.
		return false;
	}

}
