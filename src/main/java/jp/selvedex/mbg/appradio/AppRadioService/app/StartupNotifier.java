/*
 * Sends its int in the session's initial end application info reply. Then, only while
 * RetryScheduler.running is false, it starts and triggers RetryScheduler with 7 and sets running,
 * so later runs skip that step.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * uidを送信し、初回のみスケジューラを開始する
 */
class StartupNotifier implements Runnable {

    StartupNotifier(ExtServiceBinder sb, int u) {
        service = sb;
        uid = u;
    }

    final ExtServiceBinder service;
    private final int uid;

    @Override
    public void run() {
        AppRadioSession.getInstance().sendInitialEndApplicationInfoReply(uid);
        if (!RetryScheduler.running) {
            RetryScheduler.start(7);
            RetryScheduler.trigger(7);
            RetryScheduler.running = true;
        }
    }
}
