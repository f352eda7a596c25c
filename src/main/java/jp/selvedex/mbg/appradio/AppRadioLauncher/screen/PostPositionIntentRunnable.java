/*
 * Starts PostPositionActivity with the car's latitude and longitude as double extras. It reads
 * both values from the activity through the LocationUpdateListener that posted it.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;

import jp.selvedex.mbg.appradio.SNS.PostPositionActivity;

class PostPositionIntentRunnable implements Runnable {
    final LocationUpdateListener outer;

    PostPositionIntentRunnable(LocationUpdateListener locationUpdateListener) {
        this.outer = locationUpdateListener;
    }

    /**
     * carLocation is read when this runs, not when it was posted, so a later change to carLocation
     * would be the one sent.
     */
    public void run() {
        Intent intent = new Intent();
        intent.putExtra("jp.selvedex.mbg.appradio.SNS.Location_lat", this.outer.activity.carLocation.lat);
        intent.putExtra("jp.selvedex.mbg.appradio.SNS.Location_lon", this.outer.activity.carLocation.lon);
        intent.setClass(this.outer.activity, PostPositionActivity.class);
        this.outer.activity.startActivity(intent);
    }
}
