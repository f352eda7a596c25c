/*
 * Receives location updates for posting the car's position. The first non-null fix is stored in
 * carLocation, location updates are stopped, and PostPositionActivity is started on the UI thread.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import jp.selvedex.mbg.appradio.SNS.account.SnsAccountHelper;

class LocationUpdateListener implements LocationListener {
    final MainActivity activity;

    LocationUpdateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onLocationChanged(Location location) {
        // isSnsPending makes this handler run once and races against LocationFallbackRunnable;
        // whichever sets the flag first wins.
        if (location != null && !this.activity.isSnsPending) {
            this.activity.resetCheckTimeOutRunable();
            // carLocation must be filled before the runnable is posted, because
            // PostPositionIntentRunnable reads lat and lon from it.
            this.activity.carLocation = new Location2(this.activity);
            this.activity.carLocation.lat = location.getLatitude();
            this.activity.carLocation.lon = location.getLongitude();
            SnsAccountHelper.dismissProgressDialog();
            this.activity.isSnsPending = true;
            // Stopping updates here keeps further fixes from arriving, although the flag above
            // already ignores them.
            this.activity.unRequestLocationInfo();
            this.activity.runOnUiThread(new PostPositionIntentRunnable(this));
        }
    }

    /**
     * Provider and status changes are ignored; only onLocationChanged acts.
     */
    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
