package jp.selvedex.mbg.appradio.map;

import android.view.View;

class SecondActionButtonListener implements android.view.View.OnClickListener {
	final AndroidStyleMainMapActivity activity;

	SecondActionButtonListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

	/**
	 * Moves route guidance forward one step.
	 */
	public void onClick(View view) {
		activity.nextGuideStep();
	}
}
