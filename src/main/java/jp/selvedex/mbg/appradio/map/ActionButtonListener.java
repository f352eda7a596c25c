/*
 * Click handler that calls previousGuideStep on the main map activity it was built with, once per
 * click.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;

class ActionButtonListener implements android.view.View.OnClickListener {
	final AndroidStyleMainMapActivity activity;

	ActionButtonListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.previousGuideStep();
	}
}
