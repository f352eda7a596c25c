/*
 * Runnable that forms one polling cycle on the monitor thread's looper and then reposts itself
 * after 500 ms until stopPolling removes it. Each run refreshes the foreground app and checks
 * authorized apps below SDK 22. It then does the periodic media refresh and the wake-lock update,
 * and updates the foreground state only when the accessory type is 2.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.os.Build;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class FrontAplPollTask implements Runnable {
    final FrontAplThread thread;

    FrontAplPollTask(FrontAplThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (AppRadioSession.getAccessoryType() == 2) {
            this.thread.updateForegroundApp();
            if (Build.VERSION.SDK_INT < 22) {
                this.thread.stopNotRunningApps();
            }

            this.thread.periodicRefresh();
            this.thread.updateForegroundState();
            this.thread.monitor.updateWakeLock();
            this.thread.getHandler().postDelayed(this.thread.pollTask, 500L);
        } else {
            this.thread.updateForegroundApp();
            if (Build.VERSION.SDK_INT < 22) {
                this.thread.stopNotRunningApps();
            }

            this.thread.periodicRefresh();
            this.thread.monitor.updateWakeLock();
            this.thread.getHandler().postDelayed(this.thread.pollTask, 500L);
        }

    }
}
