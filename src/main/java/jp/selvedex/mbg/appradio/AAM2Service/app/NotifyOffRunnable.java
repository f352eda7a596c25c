package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/**
 * Deferred sendAppImageDataTransferEnd with end type 0 for the value captured at construction.
 */
class NotifyOffRunnable implements Runnable {
    final ExtBaseService service;
    private final int value;

    NotifyOffRunnable(ExtBaseService extBaseService, int i) {
        this.service = extBaseService;
        this.value = i;
    }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().sendAppImageDataTransferEnd(this.value, 0);
    }
}
