/*
 * Runs 5000 ms after being posted on the listener thread and sends message 0 to VrTimeoutHandler.
 * The timeout dialog is then built on that handler's looper rather than on the listener thread.
 */
package jp.selvedex.mbg.appradio.common;

class TimeoutRunnable implements Runnable {
    TimeoutRunnable(VoiceRecognitionManager outer) {
        this.outer = outer;
    }

    final VoiceRecognitionManager outer;

    @Override
    public void run() {
        outer.timeoutHandler.obtainMessage(0).sendToTarget();
    }
}
