/*
 * Polling step that runs while the session is not HDMI-certified and sound is enabled. Each run
 * calls checkHmiSerial according to remote mode, session state and whether the touchball activity
 * is on top, then reposts the service's hdmiCertifyTask after 500 ms. Once the session is
 * certified or sound is off, it clears the service's hdmiHandler and hdmiThread under
 * hdmiCertifyLock and does not repost.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.app.ActivityManager;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.touchball;
import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

class HdmiPollRunnable implements Runnable {

    HdmiPollRunnable(ExtBaseService inst) {
        service = inst;
    }

    public void run() {
        boolean flag = false;
        ExtScreenLog.debug("service run hdmi thread!!");
        if (!AppRadioSession.getInstance().isHdmiCertified() && ExtBaseService.connectionState.soundEnabled) {
            // When the touchball is needed, checkHmiSerial is always called, with true only when
            // remote mode is on and the session is active.
            if (service.isTouchballNeeded()) {
                if (ExtBaseService.connectionState.isRemoteModeOn() && ExtBaseService.connectionState.isSessionActive() == true)
                    flag = true;
                service.checkHmiSerial(flag);
            } else {
                ActivityManager.RunningTaskInfo topTask = FrontAplMonitor.findTopTask(service);
                boolean isTouchball = false;
                // With no top task, isTouchball stays false. Otherwise the top activity's class
                // name is compared with touchball's.
                if (topTask != null)
                    isTouchball = topTask.topActivity.getClassName().equals(touchball.class.getName());
                flag = ExtBaseService.connectionState.isRemoteModeOn() && ExtBaseService.connectionState.isSessionActive() == true;
                // In this branch checkHmiSerial(false) runs only when touchball is in front and
                // either remote mode is off or the session is inactive.
                if (isTouchball && !flag)
                    service.checkHmiSerial(false);
            }
            synchronized (ExtBaseService.hdmiCertifyLock) {
                // The null check under the lock stops a repost once the certified branch has
                // cleared hdmiHandler.
                if (service.hdmiHandler != null)
                    service.hdmiHandler.postDelayed(service.hdmiCertifyTask, 500L);
            }
        } else {
            synchronized (ExtBaseService.hdmiCertifyLock) {
                service.hdmiHandler = null;
                service.hdmiThread = null;

            }
            return ;
        }

    }

    final ExtBaseService service;
}
