package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * アプリのIDと値を通知
 */
class AppCountNotifier implements Runnable {

    AppCountNotifier(ExtServiceBinder sb, String pkg, int vl) {
        service = sb;
        packageName = pkg;
        value = vl;
    }

    final ExtServiceBinder service;
    private final String packageName;
    private final int value;

    @Override
    public void run() {
        int uid = service.getOrCreateAppId(packageName);
        // Ids of zero or below send nothing. The media app token and play status are set before the
        // media status is sent.
        if (uid > 0) {
            // IDと値を設定して表示更新を送信
            AppRadioSession.getInstance().setMediaAppToken(uid);
            AppRadioSession.getInstance().setMediaPlayStatus(value);
            AppRadioSession.getInstance().sendMediaSmartPhoneStatus();
        }
    }
}
