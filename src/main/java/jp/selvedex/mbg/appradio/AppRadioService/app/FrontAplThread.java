/*
 * HandlerThread that owns the foreground snapshot and carries out each polling step.
 * updateForegroundApp writes the snapshot under a private lock, and copyInfoTo reads it under that
 * same lock, so monitor callers on other threads get a consistent copy. updateForegroundState
 * turns the current screen into a foreground code and app token and stores them in the session,
 * sending only when either changes. periodicRefresh counts polls and does media status work on
 * every tenth. The Handler comes from this thread's looper, so the thread must be started before
 * startPolling or stopPolling.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioService.protocol.AppAuthorizer;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.ControlState;
import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;
import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

class FrontAplThread extends HandlerThread {
    final FrontAplMonitor monitor;
    Runnable pollTask;
    protected FrontAplInfo info;
    private final int pollInterval;
    /**
     * Number of periodicRefresh calls since the last media refresh; it runs from 0 to 10 and is
     * then reset.
     */
    private int counter;
    /**
     * Guards info, which the poll thread writes while copyInfoTo may read it from another thread.
     */
    private Object lock;
    private Handler handler = null;

    public FrontAplThread(FrontAplMonitor monitor, String name) {
        super(name);
        this.monitor = monitor;
        this.info = new FrontAplInfo(monitor);
        this.lock = new Object();
        this.pollTask = new FrontAplPollTask(this);
        this.pollInterval = 5;
        this.counter = 0;
    }

    /**
     * Lazily built on first use; getLooper waits until the started thread has prepared its looper,
     * which is why start() runs before startPolling.
     */
    protected Handler getHandler() {
        if (this.handler == null) {
            this.handler = new Handler(this.getLooper());
        }

        return this.handler;

    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();

    }

    public void startPolling(Context context) {
        this.getHandler().post(this.pollTask);

    }

    /**
     * Copies field by field under the lock, so the caller's object never shares state with the
     * live snapshot.
     */
    public void copyInfoTo(FrontAplInfo info) {
        synchronized (this.lock) {
            this.info.copyTo(info);
        }

    }

    public void stopPolling() {
        this.getHandler().removeCallbacks(this.pollTask);
    }

    /**
     * Only a changed, non-empty package updates the snapshot. Null or "" results are ignored, so
     * the last real app stays recorded. On a change the uid is looked up, the service is notified
     * and the change is logged. If the lookup fails, the uid of the previous app is kept.
     */
    protected void updateForegroundApp() {
        if (FrontAplMonitor.activityManager != null && FrontAplMonitor.packageManager != null) {
            String current_package = FrontAplMonitor.getForegroundPackage();
            if (current_package != null && !current_package.isEmpty()) {
                synchronized (this.lock) {
                    // The null check covers the first detection, when no package has been stored
                    // yet.
                    if (this.info.packageName == null || !this.info.packageName.contentEquals(current_package)) {
                        this.info.packageName = current_package;

                        try {
                            ApplicationInfo appInfo = FrontAplMonitor.packageManager.getApplicationInfo(current_package, 0);
                            this.info.uid = appInfo.uid;
                        } catch (NameNotFoundException ex) {
                            ex.printStackTrace();
                        }

                        ExtBaseService.notifyDeviceName(current_package);
                        ExtScreenLog.debug("Front Apl is " + current_package + " UID: " + this.info.uid);
                    }

                }
            }
        }
    }

    /**
     * Run only below SDK 22. For each authorized package it first looks for a process with that
     * exact name, then for any of up to 1000 running services from that package. A package found
     * in neither is sent with sendStringToRemote. An empty authorized list or an empty process
     * list does nothing.
     */
    protected void stopNotRunningApps() {
        if (FrontAplMonitor.activityManager != null && FrontAplMonitor.packageManager != null) {
            ArrayList auth_packages = AppAuthorizer.getInstance().getPackageNames();
            if (auth_packages.size() > 0) {
                List<RunningAppProcessInfo> running_processes = FrontAplMonitor.activityManager.getRunningAppProcesses();
                if (running_processes.size() > 0) {
                    for (int i = 0; i < auth_packages.size(); ++i) {
                        String auth_package = (String) auth_packages.get(i);

                        int j;
                        for (j = 0; j < running_processes.size(); ++j) {
                            String process_name = running_processes.get(j).processName;
                            if (process_name != null && process_name.contentEquals(auth_package)) {
                                break;
                            }
                        }

                        // j reaching the list size means the inner loop ended without a break, so
                        // no process name matched.
                        if (j >= running_processes.size()) {
                            boolean isRunning = false;
                            List appServices = FrontAplMonitor.activityManager.getRunningServices(1000);
                            Iterator service = appServices.iterator();

                            while (service.hasNext()) {
                                RunningServiceInfo s = (RunningServiceInfo) service.next();
                                String pkg = s.service.getPackageName().toString();
                                if (pkg.contentEquals(auth_package)) {
                                    isRunning = true;
                                    break;
                                }
                            }

                            if (!isRunning) {
                                ExtBaseService.sendStringToRemote(auth_package);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Runs only while the session channel is ready and a top task exists. Keyguard or screen-off
     * gives code 6. This app gives 0, 1 or 3 from the control state. An authorized app gives 2 if
     * allowed and 3 if not. Any other app is re-queried on each loop pass and falls to code 0 on
     * the fifth pass.
     */
    protected void updateForegroundState() {
        if (AppRadioSession.getInstance().isChannelReady()) {
            int ret = 0;
            RunningTaskInfo foreground_task = FrontAplMonitor.findTopTask(FrontAplMonitor.context);
            if (foreground_task == null) {
                return;
            }

            String foreground_class = "";
            byte foreground = 0;
            int state = 0;


            // ret turns 1 once a code is chosen; the breaks for code 6 leave the loop with ret
            // still 0, which has no effect because it is not read afterward.
            while (ret == 0) {
                KeyguardManager keyguard = (KeyguardManager) FrontAplMonitor.context.getSystemService("keyguard");
                if (keyguard.inKeyguardRestrictedInputMode()) {
                    foreground = 6;
                    break;
                }

                PowerManager power = (PowerManager) FrontAplMonitor.context.getSystemService("power");
                if (power != null && !power.isScreenOn()) {
                    foreground = 6;
                    break;
                }

                foreground_class = foreground_task.topActivity.getClassName();
                // For a synthetic task the class name is "", so the certify page is always off
                // there.
                if (foreground_class.contentEquals("jp.selvedex.mbg.appradio.AppRadioLauncher.app.touchball")) {
                    AppRadioSession.getInstance().setCertifyPage(true);
                } else {
                    AppRadioSession.getInstance().setCertifyPage(false);
                }

                String foregroundPackage = FrontAplMonitor.getForegroundPackage();
                // For this app: 3 on the certify page when left is not pressed, 0 when left is not
                // pressed, and 1 when it is pressed.
                if (foregroundPackage.equals(FrontAplMonitor.context.getPackageName())) {
                    ret = 1;
                    ControlState control_state = AppRadioSession.getInstance().getControlState();
                    if (AppRadioSession.getInstance().isCertifyPage() && !control_state.leftPressed) {
                        foreground = 3;
                    } else if (!control_state.leftPressed) {
                        foreground = 0;
                    } else {
                        foreground = 1;
                    }
                } else if (AppAuthorizer.getInstance().hasEntry(foregroundPackage)) {
                    ret = 1;
                    if (AppAuthorizer.getInstance().isAllowed(foregroundPackage)) {
                        foreground = 2;
                    } else {
                        foreground = 3;
                    }
                } else {
                    ++state;
                    if (state >= 5) {
                        ret = 1;
                        foreground = 0;
                    } else if (FrontAplMonitor.getForegroundPackage() == "") {
                        // The foreground query is repeated here, and a result that is the ""
                        // literal ends the method without storing or sending anything.
                        return;
                    }
                }
            }

            int remote_value = 0;
            // The remote value is fetched only for codes 1 to 3 while the certify page is off; in
            // every other case it stays 0.
            if ((foreground == 1 || foreground == 2 || foreground == 3) && !AppRadioSession.getInstance().isCertifyPage()) {
                remote_value = ExtBaseService.getRemoteValue(FrontAplMonitor.getForegroundPackage());
            }

            // Stored and new values are compared, so a poll that gives the same code and token,
            // e.g. code 2 with token 7 twice, sends nothing.
            int prev_app_token = AppRadioSession.getInstance().getApplicationToken();
            byte prev_foreground = AppRadioSession.getInstance().getForegroundInfo();
            if (prev_foreground != foreground || prev_app_token != remote_value) {
                // Both values are stored before the send check, so a change recorded while
                // isNeedSend is false is not resent on later polls unless the values change again.
                AppRadioSession.getInstance().setApplicationToken(remote_value);
                AppRadioSession.getInstance().setForegroundInfo(foreground);
                ExtScreenLog.debug("taskmonitor groundinfo:" + foreground + ",blastforeground:" + prev_foreground + ",appToken:" + remote_value);
                if (AppRadioSession.getInstance().isNeedSend()) {
                    AppRadioSession.getInstance().sendSmartPhoneStatus();
                }

                ControlState control_state = AppRadioSession.getInstance().getControlState();
                AppLogger.getInstance().log("current foregroundinfo packagedata:" + control_state.packFlags(), null, 0);
            }

        }
    }

    /**
     * Acts on every 10th call, which is about every 5 s at the 500 ms poll rate. A positive remote
     * value sets the media app token and the play status. A missing serial or a non-positive value
     * sets token 0. The media status is sent in every case.
     */
    protected void periodicRefresh() {
        // At the 500 ms poll rate, ten calls put the refresh about 5 s apart.
        ++this.counter;
        if (this.counter >= 10) {
            String device_serial = ExtBaseService.getDeviceSerial();
            if (device_serial != null) {
                int remote_value = ExtBaseService.getRemoteValue(device_serial);
                if (remote_value > 0) {
                    AppRadioSession.getInstance().setMediaAppToken(remote_value);
                    int remote_status = ExtBaseService.getRemoteStatus(device_serial);
                    AppRadioSession.getInstance().setMediaPlayStatus(remote_status);
                    AppRadioSession.getInstance().sendMediaSmartPhoneStatus();
                } else {
                    AppRadioSession.getInstance().setMediaAppToken(0);
                    AppRadioSession.getInstance().sendMediaSmartPhoneStatus();
                }
            } else {
                AppRadioSession.getInstance().setMediaAppToken(0);
                AppRadioSession.getInstance().sendMediaSmartPhoneStatus();
            }

            // The reset happens only after a refresh, so the counter never goes past 10.
            this.counter = 0;
        }

    }
}
