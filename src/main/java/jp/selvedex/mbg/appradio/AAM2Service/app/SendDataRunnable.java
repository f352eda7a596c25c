package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/**
 * The image index comes from imageData at run time, so it can differ from the index current when
 * this was posted.
 */
class SendDataRunnable implements Runnable {
    final ExtBaseService service;
    private final byte[] data;
    private final int value;

    SendDataRunnable(ExtBaseService extBaseService, int i, byte[] bArr) {
        this.service = extBaseService;
        this.value = i;
        this.data = bArr;
    }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().sendAppImageDataTransfer(this.value, ExtBaseService.imageData.length, this.data);
    }
}
