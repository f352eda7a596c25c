/*
 * Click handler that hands every click straight to the activity's swapRouteEndpoints and uses
 * nothing from the clicked view.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;

class ClearRouteClickListener implements android.view.View.OnClickListener {

	final AndroidStyleMainMapActivity activity;

	ClearRouteClickListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		public void onClick(View v) {

			activity.swapRouteEndpoints();
		}

		

	}
