/*
 * Runnable holding one boolean fixed at construction; each run passes it to the phone controller's
 * setLocMailNeed.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/** toggle event task */
class ToggleEventTask implements Runnable {
    final AAM2ServiceStub owner;
    private final boolean enabled;
    ToggleEventTask(AAM2ServiceStub owner, boolean enabled) { this.owner = owner; this.enabled = enabled; }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().setLocMailNeed(enabled);
    }
}
