/*
 * Adds one try to the binder's pendingType each time it runs. Until the count reaches defaultType,
 * it resends the voice recognition request for requestedType and reposts vrRequestTask on
 * vrRequestHandler after 5000 ms. Once the count reaches defaultType, busy is cleared; if
 * requestedType is 0, every callback first receives setSize(0, 0) under broadcastLock.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControl;

/**
 * レスポンスのリトライタスク
 */
class ResponseRetryTask implements Runnable {

    ResponseRetryTask(ExtServiceBinder sb) {
        service = sb;
    }

    final ExtServiceBinder service;

    @Override
    public void run() {
        ExtServiceBinder sb = service;
        sb.pendingType++;
        // Example: with defaultType 3 and pendingType starting at 0, the first two runs raise it
        // to 1 and 2 and resend, and the third run reaches 3 and clears busy.
        if (service.pendingType >= service.defaultType) {
            if (service.requestedType == 0) {
                RemoteCallbackList<ExtEventControl> callbacks = ExtBaseService.connectionState.getCallbacks();
                int i;
                synchronized (ExtBaseService.broadcastLock) {
                    final int N = callbacks.beginBroadcast();
                    for (i = 0; i < N; i++) {
                        try {
                            callbacks.getBroadcastItem(i).setSize(service.requestedType, 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    callbacks.finishBroadcast();
                }
            }
            sb = service;
            sb.busy = false;
        } else {
            AppRadioSession.getInstance().sendVoiceRecognitionRequest(service.requestedType);
            service.vrRequestHandler.postDelayed(service.vrRequestTask, 5000L);
        }
    }
}
