/*
 * Clears the service control screen's target address text to the empty string resource and redraws
 * it; its effect is identical to ClearTextRunnable.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class ClearTextTask implements Runnable {

    final ServiceControl_Activity activity;

    ClearTextTask(ServiceControl_Activity servicecontrol_activity) {

        activity = servicecontrol_activity;
    }

    @Override
    public void run() {
        activity.connectTargetAddress.setText(R.string.empty);
        activity.connectTargetAddress.invalidate();
    }
}
