/*
 * Runnable with no arguments; each run asks the phone controller to check its not-ready condition.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/** refresh event task */
class RefreshEventTask implements Runnable {
    final AAM2ServiceStub owner;
    RefreshEventTask(AAM2ServiceStub owner) { this.owner = owner; }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().checkNotReady();
    }
}
