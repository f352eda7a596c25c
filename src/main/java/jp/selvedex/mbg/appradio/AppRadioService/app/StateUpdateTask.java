/*
 * Prepares a voice recognition round from the binder's requestedType: 1 sets busy with defaultType
 * 1, 0 clears busy with defaultType 3, and other values change neither. It then sends the request,
 * resets pendingType to 0, and restarts the request check.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * ステート更新タスク
 */
class StateUpdateTask implements Runnable {

    StateUpdateTask(ExtServiceBinder sb) {
        service = sb;
    }

    final ExtServiceBinder service;

    @Override
    public void run() {
        if (service.requestedType == 1) {
            service.busy = true;
            service.defaultType = 1;
        } else if (service.requestedType == 0) {
            service.busy = false;
            service.defaultType = 3;
        }
        AppRadioSession.getInstance().sendVoiceRecognitionRequest(service.requestedType);
        service.pendingType = 0;
        service.stopVRRequestCheck();
        service.startVRRequestCheck();
    }
}
