/*
 * Handles the current-location button. When a position is available, it switches the map activity
 * to operation mode 1. Otherwise it posts message 8 to the activity's UI handler;
 * MapMessageHandler shows a short toast for code 8. Availability comes from DeviceBridge when the
 * activity is not using device GPS, and from the enabled location providers when it is.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;

/**
 * OnClickListener for the current location button.
 */
class LocationButtonClickListener implements OnClickListener {

    LocationButtonClickListener(AndroidStyleMainMapActivity parent) {
        this.mapActivity = parent;
    }

    final AndroidStyleMainMapActivity mapActivity;

    @Override
    public void onClick(View arg0) {

        // Without device GPS, a nonzero DeviceBridge value is needed before the known location
        // counts.
        if (!mapActivity.usingDeviceGps) {
            if (DeviceBridge.getCurrentValue() != 0) {
                if (mapActivity.currentLocation != null) {
                    mapActivity.changeMapOperationMode(1);
                    // Disabling the pressed button stops repeated switches into mode 1.
                    arg0.setEnabled(false);
                } else {
                    mapActivity.uiHandler.sendEmptyMessage(8);
                }
            } else {
                mapActivity.uiHandler.sendEmptyMessage(8);
            }

        } else {
            // getProviders(true) lists only enabled providers, so an empty or null result means
            // there is no usable location source.
            List<String> providers = mapActivity.locationManager.getProviders(true);

            if ((providers != null) && (providers.size() > 0)) {

                if (mapActivity.currentLocation != null) {
                    mapActivity.changeMapOperationMode(1);
                    arg0.setEnabled(false);
                } else {
                    mapActivity.uiHandler.sendEmptyMessage(8);
                }
            } else {
                mapActivity.uiHandler.sendEmptyMessage(8);
            }
        }

    }
}
