/*
 * Holds one int from construction and, when run, passes it to a single session call with no
 * checks, so zero or negative values are sent as they are.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * 対応種類通知
 */
class KindNotifier implements Runnable {

    KindNotifier(ExtServiceBinder sb, int u) {
        service = sb;
        uid = u;
    }

    final ExtServiceBinder service;
    private final int uid;

    @Override
    public void run() {
        // Forwards uid unchanged to the session's sendTerminateVrReply call.
        AppRadioSession.getInstance().sendTerminateVrReply(uid);
    }
}
