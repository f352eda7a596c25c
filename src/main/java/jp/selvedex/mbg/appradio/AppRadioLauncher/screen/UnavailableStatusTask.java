/*
 * Runnable that switches the connection state button to the unavailable string and redraws it.
 * Unlike the available case, it leaves the target address text unchanged.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class UnavailableStatusTask implements Runnable {

    final ServiceControl_Activity activity;

    UnavailableStatusTask(ServiceControl_Activity servicecontrol_activity) {

        activity = servicecontrol_activity;
    }

    @Override
    public void run() {
        activity.connectStateButton.setText(R.string.unavailable);
        activity.connectStateButton.invalidate();
    }
}
