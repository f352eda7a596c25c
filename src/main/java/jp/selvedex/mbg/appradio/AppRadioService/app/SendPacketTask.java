/*
 * Sends its bytes to the session singleton as track info of type 1, then restarts the binder's
 * track error check by stopping it and starting it again.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * パケット送信タスク
 */
class SendPacketTask implements Runnable {

    SendPacketTask(ExtServiceBinder sb, byte[] d) {
        service = sb;
        data = d;
    }

    final ExtServiceBinder service;
    private final byte[] data;

    @Override
    public void run() {
        AppRadioSession.getInstance().sendTrackInfo((byte) 1, data);
        ExtServiceBinder sb = service;
        sb.stopTrackErrorCheck();
        service.startTrackErrorCheck();
    }
}
