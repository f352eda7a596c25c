/*
 * Runnable that calls the held service's onReset when it runs, so a reset can be posted to a
 * handler.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

class FinishRunnable implements Runnable{

    FinishRunnable(ExtBaseService inst) {
        service = inst;
    }

    public void run() {
        service.onReset();
    }

    final ExtBaseService service;
}
