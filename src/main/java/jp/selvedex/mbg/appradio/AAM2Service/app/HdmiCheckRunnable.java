/*
 * Polls every 500 ms while the stub reports remote control enabled and decides whether the
 * touchball overlay should be shown. Once remote control is off, it clears the service's
 * hdmiHandler and hdmiThread under hdmiLock. The repost also checks hdmiHandler under that same
 * lock, so clearing it ends the loop.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.app.ActivityManager;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.touchball;

class HdmiCheckRunnable implements Runnable {
    final ExtBaseService service;

    HdmiCheckRunnable(ExtBaseService extBaseService) {
        this.service = extBaseService;
    }

    @Override
    public void run() {
        boolean z;
        AppLog.debug("service run hdmi thread!!");
        // stub must be non-null here, because unlike ClearRemoteListenerRunnable this method does
        // not check it.
        if (ExtBaseService.stub.isRemoteControlEnabled()) {
            if (this.service.isForegroundThirdParty()) {
                // The touchball is shown only when the app is active and the launcher is in front;
                // if either is false, it is hidden.
                if (ExtBaseService.stub.isAppActive() && this.service.isLauncherForeground()) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    this.service.showTouchball(true);
                } else {
                    this.service.showTouchball(false);
                }
            } else {
                ActivityManager.RunningTaskInfo taskInfo = FrontAppMonitor.getRunningTask(this.service);
                // A null task info counts as the touchball not being on top. When it is on top but
                // the session conditions fail, it is hidden; otherwise it is left as it is.
                boolean bSameController = taskInfo != null ? taskInfo.topActivity.getClassName().equals(touchball.class.getName()) : false;
                boolean bSessionAvi = ExtBaseService.stub.isAppActive() && this.service.isLauncherForeground();
                if (bSameController && !bSessionAvi) {
                    this.service.showTouchball(false);
                }
            }
            synchronized (ExtBaseService.hdmiLock) {
                if (this.service.hdmiHandler != null) {
                    this.service.hdmiHandler.postDelayed(this.service.hdmiRunnable, 500);
                }
            }
            return;
        }
        synchronized (ExtBaseService.hdmiLock) {
            this.service.hdmiHandler = null;
            this.service.hdmiThread = null;
        }
    }
}
