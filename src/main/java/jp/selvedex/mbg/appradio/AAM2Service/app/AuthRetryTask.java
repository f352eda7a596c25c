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

        // Reads the state under authLock; once it is 2 the task ends without retrying or
        // rescheduling.
        synchronized (SppAuthManager.authLock) {
            if (owner.authState == 2) return;
        }

        // Once authAttempts reaches 3 the connection is closed and put back to accept instead of
        // retrying again.
        if (owner.authAttempts >= 3) {
            AoaConnection.writeLog("Failed to authorize with Accessory in case 2!", null, 0);
            AoaConnection.getInstance().close();
            AoaConnection.getInstance().scheduleAccept();
            AppLog.error("Failed to authorize with Accessory in case 2!");
        } else {
            owner.authAttempts++;

            AoaConnection.writeLog("Retry to authorize with Accessory at count: " + owner.authAttempts, null, 0);
            AccessoryPhoneController.getInstance().sendResetCommand();
            AppLog.error("Retry to authorize with Accessory at count: " + owner.authAttempts);

            // Reposts the owner's timeout task after 3 s; the chain ends only on state 2 or the
            // attempt limit.
            owner.handler.postDelayed(owner.timeoutTask, 3000L);
        }
    }
}
