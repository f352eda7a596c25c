/*
 * Sends an image transfer cancel reply. The constructor's status argument is stored as eventCode
 * and passed through unchanged when the task runs.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class SendStatusRunnable implements Runnable {

    SendStatusRunnable(ExtBaseService inst, int status) {
        service = inst;
        eventCode = status;
    }

    public void run() {
        AppRadioSession.getInstance().sendAppImageDataTransferCancelReply(eventCode);
    }

    final ExtBaseService service;
    private final int eventCode;
}
