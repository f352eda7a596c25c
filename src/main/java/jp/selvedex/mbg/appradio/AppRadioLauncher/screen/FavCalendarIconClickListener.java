/*
 * Tapping this favourite icon first reports the stored package and position to
 * flurrySubAppEventForFav and then calls calendarAppIconClicked. The tapped view itself is not
 * passed on.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class FavCalendarIconClickListener implements android.view.View.OnClickListener {

    private final String appPackage;
    final MainActivity activity;
    private final int position;

    FavCalendarIconClickListener(MainActivity mainactivity, String s, int j) {

        activity = mainactivity;
        appPackage = s;
        position = j;
    }

    @Override
    public void onClick(View view) {
        activity.flurrySubAppEventForFav(appPackage, position);
        activity.calendarAppIconClicked();
    }
}
