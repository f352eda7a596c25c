/*
 * Runnable holding one boolean fixed at construction; each run forwards it to the phone
 * controller's CAN-bus accessory request.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/** boolean event task */
class BoolEventTask implements Runnable {
    final AAM2ServiceStub owner;
    private final boolean enabled;
    BoolEventTask(AAM2ServiceStub owner, boolean enabled) { this.owner = owner; this.enabled = enabled; }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().requestCanBusAccessory(enabled);
    }
}
