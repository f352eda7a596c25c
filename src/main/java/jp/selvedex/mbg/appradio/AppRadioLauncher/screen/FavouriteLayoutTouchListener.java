/*
 * Passes every touch on the view to the layout's processTouch and returns false, so the event is
 * never consumed and the view's own handling still runs.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.MotionEvent;
import android.view.View;

class FavouriteLayoutTouchListener implements View.OnTouchListener {
	final FavouriteRelativeLayout layout;

	FavouriteLayoutTouchListener(final FavouriteRelativeLayout layout) {
		super();
		this.layout = layout;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent ev) {
		layout.processTouch(v, ev);
		return false;
	}
}
