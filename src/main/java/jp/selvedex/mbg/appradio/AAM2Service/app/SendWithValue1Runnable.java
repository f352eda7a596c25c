package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/**
 * Deferred sendAppImageDataAcquisitionStartReply with the captured value, fixed second argument
 * 1 and third argument 0.
 */
class SendWithValue1Runnable implements Runnable {
    final ExtBaseService service;
    private final int value;

    SendWithValue1Runnable(ExtBaseService extBaseService, int i) {
        this.service = extBaseService;
        this.value = i;
    }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().sendAppImageDataAcquisitionStartReply(this.value, 1, 0);
    }
}
