/*
 * Retries accessory authorization for its SppAuthManager while the manager's state stays 1. Each
 * run either sends another auth-begin request and posts the manager's timeout task 3000 ms ahead,
 * or gives up, closes the AOA connection and schedules a new accept.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.AoaConnection;
import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

/** retry authorization if still not authorized */
class AuthRetryTask implements Runnable {
    final SppAuthManager owner;
    AuthRetryTask(SppAuthManager m) { owner = m; }

    @Override
    public void run() {

        // Reads the state under authLock; unless it is 1 (in progress) the task ends without
        // retrying or rescheduling.
        final boolean giveUp;
        synchronized (SppAuthManager.authLock) {
            if (owner.authState != 1) return;
            // The counter is read and bumped inside the lock. Counts 0, 1 and 2 become retries 1
            // to 3, and a run that sees 3 gives up without posting anything.
            giveUp = owner.authAttempts >= 3;
            if (!giveUp) {
                owner.authAttempts++;
                owner.handler.postDelayed(owner.timeoutTask, 3000L);
            }
        }

        if (giveUp) {
            AoaConnection.writeLog("Failed to authorize with Accessory in case 2!", null, 0);
            AoaConnection.getInstance().close();
            AoaConnection.getInstance().scheduleAccept();
            AppLog.error("Failed to authorize with Accessory in case 2!");
        } else {
            AoaConnection.writeLog("Retry to authorize with Accessory at count: " + owner.authAttempts, null, 0);
            AccessoryPhoneController.getInstance().sendAuthBegin();
            AppLog.error("Retry to authorize with Accessory at count: " + owner.authAttempts);
        }
    }
}
