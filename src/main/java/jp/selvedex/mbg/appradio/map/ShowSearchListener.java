package jp.selvedex.mbg.appradio.map;

import android.view.View;

/**
 * Click handler that asks the main map activity to show its search view.
 */
class ShowSearchListener implements View.OnClickListener {
	final AndroidStyleMainMapActivity activity;
	ShowSearchListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(final View view) {
		activity.showSearchView(true);
	}
};
