/*
 * Starts the go-back animation on the first click only. backPressed stays true afterwards, so
 * later clicks that go through this check do nothing.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class HistoryButtonClickListener implements View.OnClickListener {
	private final AppHistoryActivity activity;
	
	HistoryButtonClickListener(AppHistoryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View btnBackPressed){
		// Only start the go-back animation once
		if(activity.backPressed == false) {
			activity.backPressed = true;
			activity.performGoBackAnim();
		}
	}
}
