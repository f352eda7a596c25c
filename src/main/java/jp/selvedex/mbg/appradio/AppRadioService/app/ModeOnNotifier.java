/*
 * Wraps one int so a session call can be made later, at run time. The value is passed on without
 * any check, including zero or negative values.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * uid通知
 */
class ModeOnNotifier implements Runnable {

    ModeOnNotifier(ExtServiceBinder sb, int u) {
        service = sb;
        uid = u;
    }

    final ExtServiceBinder service;
    private final int uid;

    @Override
    public void run() {
        // Forwards uid unchanged to the session's sendKeyboardEvent call.
        AppRadioSession.getInstance().sendKeyboardEvent(uid);
    }
}
