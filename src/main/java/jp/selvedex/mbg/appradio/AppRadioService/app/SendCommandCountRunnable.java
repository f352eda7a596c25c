/*
 * Sends an acquisition-start reply for the event code with status 0 and the length of
 * ExtBaseService.imageState.data, read when the task runs.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class SendCommandCountRunnable implements Runnable {

    SendCommandCountRunnable(ExtBaseService inst, int eventCode_t) {
        service = inst;
        eventCode = eventCode_t;
    }

    public void run() {
        AppRadioSession.getInstance().sendAppImageDataAcquisitionStartReply(eventCode, 0, ExtBaseService.imageState.data.length);
    }

    final ExtBaseService service;
    private final int eventCode;
}
