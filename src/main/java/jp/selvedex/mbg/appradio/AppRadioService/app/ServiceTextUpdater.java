/*
 * Reads the foreground package from FrontAplMonitor and, when it is neither null nor empty, has
 * the binder reorder its callback pairs for that package.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

/**
 * 前面アプリのパッケージ名でコールバックの順序を更新するクラス
 */
class ServiceTextUpdater implements Runnable {

    ServiceTextUpdater(ExtServiceBinder sb) {
        service = sb;
    }

    final ExtServiceBinder service;

    @Override
    public void run() {
        String fp = FrontAplMonitor.getForegroundPackage();
        if (fp != null && !fp.isEmpty()) {
            service.changeCallbackPairOrder(fp);
        }
    }
}
