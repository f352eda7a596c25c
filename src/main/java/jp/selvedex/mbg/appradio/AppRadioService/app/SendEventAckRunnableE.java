/*
 * Sends image transfer end with result 1 for its captured event code. The body is the same as the
 * SendEventAckRunnable variants.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class SendEventAckRunnableE implements Runnable {

    SendEventAckRunnableE(ExtBaseService inst, int eventCode_t) {
        service = inst;
        eventCode = eventCode_t;
    }

    public void run() {
        AppRadioSession.getInstance().sendAppImageDataTransferEnd(eventCode, 1);
    }

    final ExtBaseService service;
    private final int eventCode;
}
