package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class PeriodicRefreshRunnable implements Runnable {

    PeriodicRefreshRunnable(ExtBaseService inst) {
        service = inst;
    }

    public void run() {
        AppRadioSession.getInstance().sendSmartPhoneStatus();
        // Sends the smartphone status, then reposts smartPhoneTask after 5000 ms to keep the cycle
        // going.
        service.smartPhoneHandler.postDelayed(service.smartPhoneTask, 5000L);
    }

    final ExtBaseService service;
}
