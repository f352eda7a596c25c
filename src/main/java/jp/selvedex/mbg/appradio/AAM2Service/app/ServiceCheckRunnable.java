/*
 * The loop repeats only if service.statusRunnable refers to this object. Nothing here ends the
 * loop, and service.statusHandler must be non-null on every run.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/**
 * Sends the smartphone status, then posts service.statusRunnable again after 5000 ms.
 */
class ServiceCheckRunnable implements Runnable {
    final ExtBaseService service;

    ServiceCheckRunnable(ExtBaseService extBaseService) {
        this.service = extBaseService;
    }

    @Override
    public void run() {
        AccessoryPhoneController.getInstance().sendSmartPhoneStatus();
        this.service.statusHandler.postDelayed(this.service.statusRunnable, 5000);
    }
}
