/*
 * Click handler for a recent-app photo icon: it reports appName and position through
 * flurrySubAppEventForRecent, then calls photoAppIconClicked on the same activity.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class PhotoAppClickListener implements View.OnClickListener {

    private final String appName;
    private final int position;
    final AppHistoryActivity activity;

    PhotoAppClickListener(AppHistoryActivity activity, String appName, int position) {
        this.activity = activity;
        this.appName = appName;
        this.position = position;
    }

    @Override public void onClick(View item) {
        activity.flurrySubAppEventForRecent(appName, position);
        activity.photoAppIconClicked();
    }

}
