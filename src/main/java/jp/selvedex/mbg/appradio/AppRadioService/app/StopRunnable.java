/*
 * Runnable that calls showAlertView(false) on the held service when it runs.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

class StopRunnable implements Runnable {

    StopRunnable(ExtBaseService inst) {
        service = inst;
    }

    public void run() {
        service.showAlertView(false);
    }

    final ExtBaseService service;
}
