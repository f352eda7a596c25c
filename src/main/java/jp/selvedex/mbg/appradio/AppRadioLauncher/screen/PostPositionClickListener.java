/*
 * Starts position posting from a tap unless scrollLayout is scrolling. When SNS posting is not
 * enabled, dialog 9 is shown. Otherwise the car location is fetched into carLocation. A found
 * location is forwarded as lat/lon extras to PostPositionActivity. A missing one shows a toast
 * when no GPS device is enabled, or else requests a location.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.SNS.PostPositionActivity;

class PostPositionClickListener implements android.view.View.OnClickListener {

    final MainActivity activity;

    PostPositionClickListener(MainActivity mainactivity) {

        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        if(!activity.scrollLayout.isScrolling()) {
            if(!activity.isSNSButtonEnabled()) {
                activity.showDialog(9);
            } else {
                // carLocation is overwritten on every tap, and is set to null when no location is
                // available.
                activity.carLocation = activity.getCarMachineLocation();
                if(activity.carLocation == null) {
                    if(!activity.isGpsDeviceEnable()) {
                        Toast.makeText(activity, R.string.STR_01_01_01_ID_22, Toast.LENGTH_SHORT).show();
                    } else {
                        activity.requestLocation();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("jp.selvedex.mbg.appradio.SNS.Location_lat", activity.carLocation.lat);
                    intent.putExtra("jp.selvedex.mbg.appradio.SNS.Location_lon", activity.carLocation.lon);
                    intent.setClass(activity, PostPositionActivity.class);
                    activity.startActivity(intent);
                    return;
                }
            }
        }
    }
}
