/*
 * Handles a click on the map favourite icon. It logs the app name and slot index through
 * flurrySubAppEventForFav, then calls mapAppIconClicked.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class FavMapAppClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final String appName;
    private final int index;

    FavMapAppClickListener(MainActivity mainActivity, String str, int i) {
        this.activity = mainActivity;
        this.appName = str;
        this.index = i;
    }

    public void onClick(View v) {
        this.activity.flurrySubAppEventForFav(this.appName, this.index);
        // The clicked view is not passed on, because mapAppIconClicked takes no arguments.
        this.activity.mapAppIconClicked();
    }
}
