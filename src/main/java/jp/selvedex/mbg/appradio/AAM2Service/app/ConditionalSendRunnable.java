/*
 * Deferred audio focus request: only when the captured value is 1 does it ask the service for
 * focus and send the result back through AccessoryPhoneController, and any other value does
 * nothing.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class ConditionalSendRunnable implements Runnable {
    final ExtBaseService service;
    private final int value;

    ConditionalSendRunnable(ExtBaseService extBaseService, int i) {
        this.service = extBaseService;
        this.value = i;
    }

    @Override
    public void run() {
        if (this.value == 1) {
            AccessoryPhoneController.getInstance().sendAudioFocusReply(this.service.requestAudioFocus());
        }
    }
}
