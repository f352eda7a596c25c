/*
 * Reports the tap through flurry3rdAppEventForFav, using the package and position fixed at
 * construction. It then passes the tapped view itself to thirdAppIconClicked, unlike the other
 * favourite listeners, which pass nothing.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class FavThirdAppIconClickListener implements android.view.View.OnClickListener {

    private final String appPackage;
    final MainActivity activity;
    private final int position;

    FavThirdAppIconClickListener(MainActivity mainactivity, String s, int j) {

        activity = mainactivity;
        appPackage = s;
        position = j;
    }

    @Override
    public void onClick(View view) {
        activity.flurry3rdAppEventForFav(appPackage, position);
        activity.thirdAppIconClicked(view);
    }
}
