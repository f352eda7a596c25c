/*
 * Has no state of its own; when run, it makes one unsupportedOperation call on the session
 * singleton.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * クエリ通知
 */
class UnsupportedOperationNotifier implements Runnable {

    UnsupportedOperationNotifier(ExtServiceBinder sb) {
        service = sb;
    }

    final ExtServiceBinder service;

    @Override
    public void run() {
        AppRadioSession.getInstance().unsupportedOperation();
    }
}
