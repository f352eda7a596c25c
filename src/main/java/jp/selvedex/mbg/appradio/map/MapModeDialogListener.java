/*
 * Switches between map and satellite display from a two-item dialog, then always dismisses the
 * options dialog. mapTypeMode is 3 after setMapMode and 1 after setSatelliteMode. Each choice acts
 * only when the other mode is current.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * OnClickListener for the map mode dialog.
 */
class MapModeDialogListener implements OnClickListener {

    MapModeDialogListener(AndroidStyleMainMapActivity parent) {
        this.mapActivity = parent;
    }

    final AndroidStyleMainMapActivity mapActivity;

    @Override
    public void onClick(DialogInterface Dialog, int itemId) {
        // Example: item 0 while mapTypeMode is 1 calls setMapMode and stores 3; choosing item 0
        // again then does nothing.
        if (itemId == 0) {
            // Set Map Mode
            if (mapActivity.mapTypeMode == 1) {
                mapActivity.setMapMode();
                mapActivity.mapTypeMode = 3;
            }
        } else if (itemId == 1) {
            // set sat mode
            if (mapActivity.mapTypeMode == 3) {
                mapActivity.setSatelliteMode();
                mapActivity.mapTypeMode = 1;
            }
        }
        mapActivity.optionsDialog.dismiss();
    }
}
