/*
 * Handles the result of a route fetch. The progress dialog is always dismissed first. Status 0
 * shows the route, and any other status shows the STR_01_03_03_ID_09 message.
 */
package jp.selvedex.mbg.appradio.map;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.map.directions.RouteListener;

class RouteCallbackListener implements RouteListener {
    final AndroidStyleMainMapActivity activity;

    RouteCallbackListener(AndroidStyleMainMapActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onRouteFetched(int status) {
        ProgressHelper.dismissProgress();
        if (status == 0) {
            this.activity.showRoute();
        } else if (status == 3) {
            if (AndroidStyleMainMapActivity.getInstance() != null) {
                activity.showMessage(activity.getString(R.string.STR_01_03_03_ID_09));
            }
        } else {
            activity.showMessage(activity.getString(R.string.STR_01_03_03_ID_09));
        }
    }
}
