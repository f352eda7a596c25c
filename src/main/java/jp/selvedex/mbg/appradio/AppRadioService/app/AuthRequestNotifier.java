package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * クエリ通知
 */
class AuthRequestNotifier implements Runnable {

    AuthRequestNotifier(ExtServiceBinder sb) {
        service = sb;
    }

    final ExtServiceBinder service;

    @Override
    public void run() {
        // Calls backHomeOnExtDevice on the session singleton, with no arguments.
        AppRadioSession.getInstance().backHomeOnExtDevice();
    }
}
