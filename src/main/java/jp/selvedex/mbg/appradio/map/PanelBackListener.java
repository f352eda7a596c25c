/*
 * On click, hides the map's normal layout with visibility 4 (INVISIBLE, keeping its space) and
 * shows the search layout with 0 (VISIBLE).
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;

class PanelBackListener implements android.view.View.OnClickListener {
	final AndroidStyleMainMapActivity activity;

	PanelBackListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.normalLayout.setVisibility(4);
		 activity.searchLayout.setVisibility(0);
	}
}
