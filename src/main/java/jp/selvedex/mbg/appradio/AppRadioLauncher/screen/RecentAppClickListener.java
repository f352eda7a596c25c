/*
 * Click handler for a recent-app icon: reports the app name and list position through the
 * activity, then calls its calendarAppIconClicked.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class RecentAppClickListener implements View.OnClickListener{

    final AppHistoryActivity activity;

    /**
     * Name and position are fixed when the listener is built.
     */
    private final String appName;
    private final int position;

    RecentAppClickListener(final AppHistoryActivity pActivity,
                           final String pAppName, final int pPosition) {
        activity = pActivity;
        appName = pAppName;
        position = pPosition;
    }

    public void onClick(View view) {
        this.activity.flurrySubAppEventForRecent(this.appName, this.position);
        this.activity.calendarAppIconClicked();
    }
}
