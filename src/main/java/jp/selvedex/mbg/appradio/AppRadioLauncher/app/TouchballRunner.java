/*
 * Runnable that asks its touchball activity to dismiss the tip dialog when run.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

class TouchballRunner implements Runnable {
    final touchball activity;

    TouchballRunner(touchball target) {
    	activity = target;
    }

    @Override
    public void run() {
        activity.dismissTipDialog();
    }
}
