/*
 * Click handler that clears the static startFieldSelected flag, which ShowPointOptionsRunnable
 * reads to pick the goal title and icon, then calls refreshView.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;

class MarkGoalOnMapClickListener implements android.view.View.OnClickListener {

	final AndroidStyleMainMapActivity activity;

	MarkGoalOnMapClickListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		@Override
		public void onClick(View v) {
			AndroidStyleMainMapActivity.startFieldSelected = false;
			activity.refreshView();
		}

}
