/*
 * Holds one boolean from construction so it can be passed to the session singleton's CAN bus
 * accessory request later, whenever the task is run.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * フラグを送信
 */
class BooleanNotifier implements Runnable {

    BooleanNotifier(ExtServiceBinder sb, boolean f) {
        service = sb;
        flag = f;
    }

    final ExtServiceBinder service;
    private final boolean flag;

    @Override
    public void run() {
        // Forwards the flag given at construction to requestCanBusAccessory.
        AppRadioSession.getInstance().requestCanBusAccessory(flag);
    }
}
