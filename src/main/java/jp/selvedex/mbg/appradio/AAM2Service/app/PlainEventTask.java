package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/** plain event task */
class PlainEventTask implements Runnable {
    final AAM2ServiceStub owner;
    PlainEventTask(AAM2ServiceStub owner) { this.owner = owner; }

    @Override
    public void run() {
        // Takes no arguments; each run sends one smartphone status through the controller.
        AccessoryPhoneController.getInstance().sendSmartPhoneStatus();
    }
}
