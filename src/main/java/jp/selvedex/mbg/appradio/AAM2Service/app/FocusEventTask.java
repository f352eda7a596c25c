package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/** focus event task */
class FocusEventTask implements Runnable {
    final RemoteController owner;
    private final int value;
    FocusEventTask(RemoteController owner, int value) { this.owner = owner; this.value = value; }

    @Override
    public void run() {
        // Sends the value fixed at construction, with no range check here.
        AccessoryPhoneController.getInstance().sendVolumeCommand(value);
    }
}
