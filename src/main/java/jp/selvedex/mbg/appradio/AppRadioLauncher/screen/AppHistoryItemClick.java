/*
 * Click handler for one recent-app entry: it passes the entry's app name and list position to the
 * history activity's event method, then calls its icon-clicked handler, in that order.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class AppHistoryItemClick implements View.OnClickListener {
    private final String appName;
    final AppHistoryActivity appHistory;
    private final int position;

    AppHistoryItemClick(AppHistoryActivity appHistoryActivity, String str, int position) {
        this.appHistory = appHistoryActivity;
        this.appName = str;
        this.position = position;
    }

    public void onClick(View v) {
        this.appHistory.flurrySubAppEventForRecent(this.appName, this.position);
        this.appHistory.contactAppIconClicked();
    }
}
