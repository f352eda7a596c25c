/*
 * When run, asks the binder's service to show its alert view, passing true.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

/**
 * アラート表示タスク
 */
class ConnectTask implements Runnable {

    ConnectTask(ExtServiceBinder sb) {
        service = sb;
    }

    final ExtServiceBinder service;

    @Override
    public void run() {
        service.service.showAlertView(true);
    }
}
