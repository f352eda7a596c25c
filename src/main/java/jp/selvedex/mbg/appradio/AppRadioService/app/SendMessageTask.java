package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * メッセージ送信タスク
 */
class SendMessageTask implements Runnable {

    SendMessageTask(ExtServiceBinder sb, byte t, byte[] d) {
        service = sb;
        type = t;
        data = d;
    }

    final ExtServiceBinder service;
    private final byte type;
    private final byte[] data;

    @Override
    public void run() {
        // Type 6 (elapsed time) goes out only while hasCmkInfo is set. Type 2 also stops the track
        // error check before it is sent.
        if (type != 6 || AppRadioSession.getInstance().hasCmkInfo()) {
            if (type == 2) {
                service.stopTrackErrorCheck();
            }
            AppRadioSession.getInstance().sendTrackInfo(type, data);
        }
    }
}
