/*
 * Sends one image data transfer with the event code, length and byte array all captured at
 * construction, so later changes to shared image state do not affect it.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class SendDataWithLengthRunnable implements Runnable {

    SendDataWithLengthRunnable(ExtBaseService inst, int eventCode_t,
            int length_t, byte[] data_t) {
        service = inst;
        eventCode = eventCode_t;
        length = length_t;
        data = data_t;
    }

    public void run() {
        AppRadioSession.getInstance().sendAppImageDataTransfer(eventCode, length, data);
    }

    final ExtBaseService service;
    private final int eventCode;
    private final int length;
    private final byte[] data;
}
