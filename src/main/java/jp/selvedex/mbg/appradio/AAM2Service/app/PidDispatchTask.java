/*
 * Gets a pid for one package from the owner, which looks it up or adds an app status. The pid and
 * the fixed event code go to the phone controller, followed by a media status send.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/** notifies the controller with the pid of a package and an event code */
class PidDispatchTask implements Runnable {
    final AAM2ServiceStub owner;
    private final String packageName;
    private final int eventCode;
    PidDispatchTask(AAM2ServiceStub owner, String name, int code) {
        this.owner = owner; packageName = name; eventCode = code;
    }
    @Override
    public void run() {
        int pid = owner.getOrAddAppStatus(packageName);
        // A pid of zero or below sends nothing.
        if (pid > 0) {
            AccessoryPhoneController.getInstance().setMediaAppToken(pid);
            AccessoryPhoneController.getInstance().setMediaPlayStatus(eventCode);
            AccessoryPhoneController.getInstance().sendMediaSmartPhoneStatus();
        }
    }
}
