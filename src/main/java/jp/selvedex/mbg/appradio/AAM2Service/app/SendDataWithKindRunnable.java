package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/**
 * Unlike SendDataRunnable, the index passed to sendAppImageDataTransfer is the captured value,
 * and kind fills the first argument.
 */
class SendDataWithKindRunnable implements Runnable {
    final ExtBaseService service;
    private final byte[] data;
    private final int kind;
    private final int value;

    SendDataWithKindRunnable(ExtBaseService extBaseService, int i, int i2, byte[] bArr) {
        this.service = extBaseService;
        this.kind = i;
        this.value = i2;
        this.data = bArr;
    }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().sendAppImageDataTransfer(this.kind, this.value, this.data);
    }
}
