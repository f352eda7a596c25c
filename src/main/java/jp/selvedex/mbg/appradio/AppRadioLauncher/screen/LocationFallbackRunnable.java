/*
 * Fallback for a location request that produced no fix. If no location has been handled yet, it
 * stops location updates, hides the progress dialog and shows a short toast.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.widget.Toast;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.SNS.account.SnsAccountHelper;

class LocationFallbackRunnable implements Runnable {
    final MainActivity activity;

    LocationFallbackRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {
        // isSnsPending is shared with LocationUpdateListener; whichever runs first sets it to true
        // and the other then does nothing.
        if (!this.activity.isSnsPending) {
            this.activity.isSnsPending = true;
            this.activity.unRequestLocationInfo();
            SnsAccountHelper.dismissProgressDialog();
            Toast.makeText(this.activity, R.string.STR_01_01_01_ID_22, 0).show();
        }
    }
}
