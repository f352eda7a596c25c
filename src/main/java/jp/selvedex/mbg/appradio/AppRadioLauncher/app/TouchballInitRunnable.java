/*
 * Runnable that positions a touchball activity: it computes a position from argument 1, applies
 * that position, then sets the state to 0.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

class TouchballInitRunnable implements Runnable {
    final touchball target;

    TouchballInitRunnable(touchball ballActivity) {
        target = ballActivity;
    }

    @Override
    public void run() {
        int position = target.computePosition(1);
        target.applyPosition(position);
        target.updateState(0);
    }
}
