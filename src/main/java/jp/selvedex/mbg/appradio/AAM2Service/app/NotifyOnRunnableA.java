package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/**
 * Deferred sendAppImageDataTransferEnd with end type 1 for the value captured at construction.
 */
class NotifyOnRunnableA implements Runnable {
    final ExtBaseService service;
    private final int value;

    NotifyOnRunnableA(ExtBaseService extBaseService, int i) {
        this.service = extBaseService;
        this.value = i;
    }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().sendAppImageDataTransferEnd(this.value, 1);
    }
}
