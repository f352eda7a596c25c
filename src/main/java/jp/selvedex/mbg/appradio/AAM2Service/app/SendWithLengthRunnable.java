package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/**
 * The chunk count is read when this runs, not when it is created. imageData.data must be
 * non-null by then.
 */
class SendWithLengthRunnable implements Runnable {
    final ExtBaseService service;
    private final int value;

    SendWithLengthRunnable(ExtBaseService extBaseService, int i) {
        this.service = extBaseService;
        this.value = i;
    }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().sendAppImageDataAcquisitionStartReply(this.value, 0, ExtBaseService.imageData.data.length);
    }
}
