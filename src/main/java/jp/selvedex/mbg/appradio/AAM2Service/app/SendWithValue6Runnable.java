package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/**
 * Deferred sendAppImageDataAcquisitionStartReply with the captured value, fixed second argument
 * 6 and third argument 0.
 */
class SendWithValue6Runnable implements Runnable {
    final ExtBaseService service;
    private final int value;

    SendWithValue6Runnable(ExtBaseService extBaseService, int i) {
        this.service = extBaseService;
        this.value = i;
    }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().sendAppImageDataAcquisitionStartReply(this.value, 6, 0);
    }
}
