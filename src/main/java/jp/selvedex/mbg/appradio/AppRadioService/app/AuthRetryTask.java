/*
 * Retries authentication with the accessory when run. It returns at once if the owner's state,
 * read under SppAuthManager.lock, is 2. Otherwise it gives up after three attempts by stopping and
 * resetting AppLogger and logging an error, or it counts one more attempt and retries.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;
import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * 認証のリトライタスク
 */
class AuthRetryTask implements Runnable {

    AuthRetryTask(SppAuthManager sb) {
        owner = sb;
    }

    final SppAuthManager owner;

    @Override
    public void run() {
        boolean flag = false;
        synchronized (SppAuthManager.lock) {
            if (owner.state == 2) {
                flag = true;
            }
        }
        if (flag) // すでに認証済みの場合
        {
            return;
        }
        // Counts of 0, 1 and 2 each lead to a retry that raises the count by one. A run that finds
        // 3 or more logs the failure instead.
        if (owner.attempts >= 3) { // リトライ回数をオーバー
            AppLogger.getInstance().stop();
            AppLogger.getInstance().reset();
            ExtScreenLog.errorMessage("Failed to authorize with Accessory in case 2!");
        } else {
            SppAuthManager sb = owner;
            sb.attempts++;
            AppRadioSession.getInstance().sendAuthBegin();
            ExtScreenLog.errorMessage("Retry to authorize with Accessory at count: " + sb.attempts);
            // Each retry sends an auth begin and posts authTimeout again in 3000 ms.
            owner.handler.postDelayed(owner.authTimeout, 3000);
        }
    }
}
