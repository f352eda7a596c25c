/*
 * Keeps one int from construction so that the session reply can be sent later, when the task is
 * run. The value is not range-checked, so zero or negative values pass through.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * 値の通知クラス
 */
class ModeChangeNotifier implements Runnable {

    ModeChangeNotifier(ExtServiceBinder sb, int u) {
        service = sb;
        uid = u;
    }

    final ExtServiceBinder service;
    private final int uid;

    @Override
    public void run() {
        // Forwards uid unchanged to the session's sendInitialStartApplicationInfoReply call.
        AppRadioSession.getInstance().sendInitialStartApplicationInfoReply(uid);
    }
}
