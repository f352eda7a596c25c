/*
 * Lets a caller queue the image transfer cancel reply and send it later: the reply goes out
 * through the AccessoryPhoneController singleton when run executes, not when the object is built.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/**
 * Deferred sendAppImageDataTransferCancelReply for the value captured at construction.
 */
class SendSingleRunnable implements Runnable {
    final ExtBaseService service;
    private final int value;

    SendSingleRunnable(ExtBaseService extBaseService, int i) {
        this.service = extBaseService;
        this.value = i;
    }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().sendAppImageDataTransferCancelReply(this.value);
    }
}
