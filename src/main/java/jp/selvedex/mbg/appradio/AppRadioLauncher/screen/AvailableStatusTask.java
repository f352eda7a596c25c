/*
 * Runnable that resets the service status display to the available state. It blanks the target
 * address text, sets the state button to the available string, and then invalidates both views so
 * they redraw.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class AvailableStatusTask implements Runnable {

    final ServiceControl_Activity activity;

    AvailableStatusTask(ServiceControl_Activity servicecontrol_activity) {

        activity = servicecontrol_activity;
    }

    @Override
    public void run() {
        activity.connectTargetAddress.setText(R.string.empty);
        activity.connectStateButton.setText(R.string.available);
        activity.connectTargetAddress.invalidate();
        activity.connectStateButton.invalidate();
    }
}
