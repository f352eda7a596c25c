/*
 * Runnable holding one int fixed at construction; each run passes it to the phone controller as a
 * source event.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/** index event task */
class IndexEventTask implements Runnable {
    final AAM2ServiceStub owner;
    private final int value;
    IndexEventTask(AAM2ServiceStub owner, int value) { this.owner = owner; this.value = value; }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().sendSourceEvent(value);
    }
}
