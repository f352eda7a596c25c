/*
 * Runnable holding one int fixed at construction; each run asks the phone controller to send a
 * guide sound with it.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/** value event task */
class ValueEventTask implements Runnable {
    final AAM2ServiceStub owner;
    private final int value;
    ValueEventTask(AAM2ServiceStub owner, int value) { this.owner = owner; this.value = value; }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().sendGuideSound(value);
    }
}
