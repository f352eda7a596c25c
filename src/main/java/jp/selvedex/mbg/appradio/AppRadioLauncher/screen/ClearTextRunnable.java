/*
 * Runnable that blanks the connection target address text using the empty string resource and
 * invalidates the view so it redraws.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class ClearTextRunnable implements Runnable {

    final ServiceControl_Activity activity;

    ClearTextRunnable(ServiceControl_Activity servicecontrol_activity) {

        activity = servicecontrol_activity;
    }

    @Override
    public void run() {
        activity.connectTargetAddress.setText(R.string.empty);
        activity.connectTargetAddress.invalidate();
    }
}
