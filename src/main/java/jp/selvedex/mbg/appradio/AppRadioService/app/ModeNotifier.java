/*
 * Stores a single int at construction and hands it to the session singleton when run. No
 * validation is done, so zero and negative values are forwarded too.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * uid通知
 */
class ModeNotifier implements Runnable {

    ModeNotifier(ExtServiceBinder sb, int u) {
        service = sb;
        uid = u;
    }

    final ExtServiceBinder service;
    private final int uid;

    @Override
    public void run() {
        // Forwards uid unchanged to the session's sendSourceEvent call.
        AppRadioSession.getInstance().sendSourceEvent(uid);
    }
}
