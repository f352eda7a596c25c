/*
 * Click handler that starts the activity's go-back animation. The backPressed flag, which the
 * other history handlers also check, turns repeated clicks into no-ops.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class HistoryActionClickListener implements View.OnClickListener {
	private final AppHistoryActivity activity;
	
	HistoryActionClickListener(AppHistoryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View btnClosePressed){
		// Only start the go-back animation once
		if(activity.backPressed == false) {
			activity.backPressed = true;
			activity.performGoBackAnim();

		}
	}
}
