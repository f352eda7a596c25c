/*
 * Sends one image data transfer of the given bytes for the event code. The length argument is read
 * from the shared imageState.length at run time, not at construction.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class SendDataRunnable implements Runnable {

    SendDataRunnable(ExtBaseService inst, int eventCode_t,
            byte[] data_t) {
        service = inst;
        eventCode = eventCode_t;
        data = data_t;
    }

    public void run() {
        AppRadioSession.getInstance().sendAppImageDataTransfer(eventCode, ExtBaseService.imageState.length, data);
    }

    final ExtBaseService service;
    private final int eventCode;
    private final byte[] data;
}
