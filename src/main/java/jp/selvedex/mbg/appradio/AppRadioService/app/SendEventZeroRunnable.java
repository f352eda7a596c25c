/*
 * Sends image transfer end for the captured event code with result 0, where the SendEventAck
 * variants send 1.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class SendEventZeroRunnable implements Runnable {

    SendEventZeroRunnable(ExtBaseService inst, int eventCode_t) {
        service = inst;
        eventCode = eventCode_t;
    }

    public void run() {
        AppRadioSession.getInstance().sendAppImageDataTransferEnd(eventCode, 0);
    }

    final ExtBaseService service;
    private final int eventCode;
}
