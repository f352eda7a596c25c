/*
 * Touch feedback for a text view: while the finger is down or moving it shows the pressed EULA
 * colour, and any other action, such as up or cancel, restores the normal colour.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class GateWayEulaTouchListener implements View.OnTouchListener {
	final GateWayConnect activity;

	GateWayEulaTouchListener(final GateWayConnect activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		// The listener must be attached to a TextView, or this cast throws ClassCastException.
		final TextView textview = (TextView) view;
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			textview.setTextColor(activity.getResources().getColor(
					R.color.appradio_setting_eula_push));
			break;
		default:
			textview.setTextColor(activity.getResources().getColor(
					R.color.appradio_setting_eula));
			break;
		}

		// Returning false leaves the event unconsumed, so the view's click handling still runs.
		return false;
	}
}
