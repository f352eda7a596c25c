/*
 * Click handler that, on each click, first reports the recent-app event for its stored package and
 * position to the activity, then calls the activity's map icon handler.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class AppHistoryClickListener implements View.OnClickListener {
	final AppHistoryActivity		activity;

	private final int				appPostion;

	private final String			appPkg;

	AppHistoryClickListener(final AppHistoryActivity activity, final String pkg, final int selection) {
		super();
		this.activity = activity;
		appPkg = pkg;
		appPostion = selection;
	}

	@Override
	public void onClick(final View view) {
		activity.flurrySubAppEventForRecent(appPkg, appPostion);
		activity.mapAppIconClicked();
	}
}
