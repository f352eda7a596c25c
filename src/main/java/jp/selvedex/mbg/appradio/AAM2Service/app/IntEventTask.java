/*
 * Runnable holding one int code fixed at construction; each run sends it as the controller's
 * terminate-VR reply.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/** integer event task */
class IntEventTask implements Runnable {
    final AAM2ServiceStub owner;
    private final int eventCode;
    IntEventTask(AAM2ServiceStub owner, int code) { this.owner = owner; this.eventCode = code; }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().sendTerminateVrReply(eventCode);
    }
}
