package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/** reset event task */
class ResetEventTask implements Runnable {
    final AAM2ServiceStub owner;
    ResetEventTask(AAM2ServiceStub owner) { this.owner = owner; }

    @Override
    public void run() {
        // Takes no arguments; each run sends one back-home request on the controller.
        AccessoryPhoneController.getInstance().backHomeOnExtDevice();
    }
}
