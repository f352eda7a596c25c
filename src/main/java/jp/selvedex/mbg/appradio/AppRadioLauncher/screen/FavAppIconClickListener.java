/*
 * Reports a favourite tap through flurrySubAppEventForFav with the package name and slot position
 * fixed at construction. It then lets MainActivity act on the tap through contactAppIconClicked;
 * the report always runs first.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class FavAppIconClickListener implements android.view.View.OnClickListener {

    private final String appPackage;
    final MainActivity activity;
    private final int position;

    FavAppIconClickListener(MainActivity mainactivity, String s, int j) {

        activity = mainactivity;
        appPackage = s;
        position = j;
    }

    @Override
    public void onClick(View view) {
        activity.flurrySubAppEventForFav(appPackage, position);
        activity.contactAppIconClicked();
    }
}
