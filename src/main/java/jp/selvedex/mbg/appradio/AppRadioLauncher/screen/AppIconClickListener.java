/*
 * Handles a click on an icon in the recent-apps list. It first records an event with the app name
 * and index through flurry3rdAppEventForRecent, then passes the clicked view to
 * thirdAppIconClicked.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class AppIconClickListener implements View.OnClickListener {
    final AppHistoryActivity activity;
    private final String appName;
    private final int index;

    AppIconClickListener(AppHistoryActivity appHistoryActivity, String str, int i) {
        this.activity = appHistoryActivity;
        this.appName = str;
        this.index = i;
    }

    public void onClick(View v) {
        // Logging runs before the click is handled, so the event is recorded even if
        // thirdAppIconClicked then fails.
        this.activity.flurry3rdAppEventForRecent(this.appName, this.index);
        this.activity.thirdAppIconClicked(v);
    }
}
