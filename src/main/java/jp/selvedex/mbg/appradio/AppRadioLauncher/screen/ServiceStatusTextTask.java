/*
 * Runnable that puts the text given at construction into the connection target address view and
 * invalidates the view so it redraws.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

class ServiceStatusTextTask implements Runnable {

    private final String text;
    final ServiceControl_Activity activity;

    ServiceStatusTextTask(ServiceControl_Activity servicecontrol_activity, String s) {

        activity = servicecontrol_activity;
        text = s;
    }

    @Override
    public void run() {
        activity.connectTargetAddress.setText(text);
        activity.connectTargetAddress.invalidate();
    }
}
