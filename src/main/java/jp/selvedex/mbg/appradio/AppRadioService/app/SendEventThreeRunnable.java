/*
 * Sends an acquisition-start reply for the captured event code with status 3 and length 0. The
 * other SendEvent status variants differ only in that value.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class SendEventThreeRunnable implements Runnable {

    SendEventThreeRunnable(ExtBaseService inst, int eventCode_t) {
        service = inst;
        eventCode = eventCode_t;
    }

    public void run() {
        AppRadioSession.getInstance().sendAppImageDataAcquisitionStartReply(eventCode, 3, 0);
    }

    final ExtBaseService service;
    private final int eventCode;
}
