/*
 * Click handler that sets the static startFieldSelected flag, which ShowPointOptionsRunnable reads
 * to pick the start title and icon, then calls refreshView.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;

class MarkStartOnMapClickListener implements android.view.View.OnClickListener {

	final AndroidStyleMainMapActivity activity;

	MarkStartOnMapClickListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		public void onClick(View v) {
			AndroidStyleMainMapActivity.startFieldSelected = true;
			activity.refreshView();
		}

}
