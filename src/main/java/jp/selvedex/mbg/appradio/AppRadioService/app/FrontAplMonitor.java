/*
 * Tracks which app is in the foreground and keeps a screen-dim wake lock in step with it. start()
 * caches the ActivityManager, PackageManager and Context in statics, then starts a handler thread
 * whose poll task refreshes a foreground snapshot every 500 ms. isFrontApl reads a copy of that
 * snapshot, and stop() cancels polling, quits the thread and releases any held lock.
 * getForegroundPackage and findTopTask choose a detection path by SDK level: running tasks matched
 * to foreground processes below 21, process importance at 21, and usage events from the last 10 s
 * above 21. The statics are shared with the polling thread, so getForegroundPackage returns null
 * until start has run.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

import java.util.Iterator;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.AppAuthorizer;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class FrontAplMonitor {

    /**
     * Read once when the class loads; every SDK branch below tests this value, not Build directly.
     */
    private static int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Last package seen in a MOVE_TO_FOREGROUND usage event; it is kept across calls so that a 10
     * s window with no such event still reports the previous answer instead of nothing.
     */
    static String currentPackage="";
    /**
     * These three statics are set by start() and read by the polling thread; they are not cleared
     * by stop().
     */
    protected static ActivityManager activityManager = null;
    protected static PackageManager packageManager = null;
    protected static Context context;// for getting top activity info
    /**
     * Created lazily by updateWakeLock and reused afterwards; only acquired or released, never
     * replaced.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Non-null only between start() and stop(); isFrontApl uses this to tell "not started" from
     * "not ready".
     */
    private FrontAplThread monitorThread = null;
    private int lastState = -1;




    /**
     * A null or blank name gives false without touching the thread. Otherwise it throws until the
     * first non-empty package has been detected, then compares exactly, e.g. "com.a" against
     * snapshot "com.b" logs the mismatch and returns false.
     */
    public boolean isFrontApl(String package_name) {

        if (package_name != null && package_name.trim().length() != 0) {
            if (monitorThread != null) {
                FrontAplInfo info = new FrontAplInfo(this);

                // The copy is taken under the thread's lock, so the comparison below cannot see a
                // half-written snapshot while the poll thread updates it.
                monitorThread.copyInfoTo(info);
                if (info.packageName != null) {
                    boolean isFrontApl = package_name.contentEquals(info.packageName);
                    if (!isFrontApl) {
                        ExtScreenLog.debug("Front Apl is " + info.packageName + " but not " + package_name);
                    }
                    return isFrontApl;
                }

                // A null packageName means the poll task has run but has not yet stored a
                // non-empty foreground package.
                throw new IllegalStateException("FrontAplMonitor not ready");
            }

            throw new IllegalStateException("FrontAplMonitor not started");
        } else {
            return false;
        }
    }

    /**
     * Called from the poll task every 500 ms. A foreground app unknown to AppAuthorizer releases
     * the lock. A known app acquires it only while the session is active; a known app with no
     * active session leaves the lock as it was. A null or empty package changes nothing.
     */
    protected void updateWakeLock() {
        String top_package = getForegroundPackage();
        if (top_package != null && !top_package.isEmpty())
        {

            if (!AppAuthorizer.getInstance().hasEntry(top_package)) {
                if (wakeLock == null) {
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    // The lock is only created here, so a screen left on by an earlier acquire is
                    // released below.
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

                }

                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
            } else {
                if (ExtBaseService.connectionState.isSessionActive()) {
                    if (wakeLock == null) {
                        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

                    }

                    if (wakeLock != null) {
                        if (!wakeLock.isHeld()) {
                            // isHeld is checked first, so repeated polls never stack acquisitions
                            // on the same lock.
                            wakeLock.acquire();
                        }
                    }
                }

            }
        }
    }



    /**
     * A second call while running is ignored. The statics are assigned before the thread starts so
     * the first poll already sees them.
     */
    public void start(Context context) {


        if (this.monitorThread == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            packageManager = context.getPackageManager();
            this.context = context;
            this.monitorThread = new FrontAplThread(this, "FrontApl Monitor");
            this.monitorThread.start();
            // This posts the first run only; each run reposts itself, so one call keeps polling
            // going until stopPolling.
            this.monitorThread.startPolling(context);
        }
    }

    public void stop() {

        if (this.monitorThread != null) {
            // The pending poll is removed before the looper quits, and the field is nulled so a
            // later start() builds a new thread.
            this.monitorThread.stopPolling();
            this.monitorThread.quit();
            this.monitorThread = null;
        }
        // The lock is released even after the thread is gone, so stopping never leaves the screen
        // held on.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Returns null when no foreground task is found. Below 21 it returns the first of up to 99
     * tasks whose top-activity package has a process at importance 100 (IMPORTANCE_FOREGROUND). On
     * 21 and later it takes the first foreground process: for this launcher app it looks up the
     * real task, and for any other app it builds a synthetic task whose component is (processName,
     * "").
     */
    public static RunningTaskInfo findTopTask(Context context) {

        RunningTaskInfo targetTask = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (sdkVersion < 21) {
            List<RunningTaskInfo> taskList = am.getRunningTasks(99);

            if(taskList != null) {
                Iterator task = taskList.iterator();

                while (true) {
                    if (!task.hasNext()) {

                        break;
                    }

                    RunningTaskInfo task1 = (RunningTaskInfo) task.next();
                    String targetAppName = task1.topActivity.getPackageName();
                    boolean isTop = false;
                    // The process list is fetched again for every task, so a task list of n
                    // entries costs n process queries.
                    List processList = am.getRunningAppProcesses();
                    if (processList != null) {
                        Iterator process = processList.iterator();

                        while (process.hasNext()) {
                            RunningAppProcessInfo target = (RunningAppProcessInfo) process.next();
                            if (target.processName.equals(targetAppName) && target.importance == 100) {
                                isTop = true;
                                break;
                            }
                        }
                    }

                    if (isTop) {
                        targetTask = task1;
                        break;
                    }
                }
            }
        } else {

            //For Android 5.0 Lollipop and later
            List processList = am.getRunningAppProcesses();
            if (processList != null) {
                Iterator process = processList.iterator();

                while (process.hasNext()) {
                    RunningAppProcessInfo target = (RunningAppProcessInfo) process.next();

                    // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
                    if (target.importance == 100) {
                        String thisAppName = target.processName;
                        if (thisAppName == null) {
                            thisAppName = "";
                        }

                        // Only this launcher's own process is matched against getRunningTasks,
                        // because from Lollipop that call returns only the caller's own tasks.
                        if (thisAppName.contentEquals(AppRadiaoLauncherApp.getAppContext().getPackageName())) {

                            List taskList = am.getRunningTasks(99);
                            if (taskList != null) {
                                Iterator task1 = taskList.iterator();
                                while (task1.hasNext()) {
                                    RunningTaskInfo task = (RunningTaskInfo) task1.next();
                                    String targetAppName = task.topActivity.getPackageName();
                                    if (target.processName.equals(targetAppName) && target.importance == 100) {
                                        targetTask = task;
                                        break;

                                    }
                                }

                            }
                        } else {

                            // The synthetic task carries the package but an empty class name,
                            // which callers reading topActivity.getClassName() will see as "".
                            ComponentName task2 = new ComponentName(thisAppName, "");

                            RunningTaskInfo task3 = new RunningTaskInfo();
                            task3.baseActivity = task2;
                            task3.topActivity = task2;

                            targetTask = task3;

                        }
                        // The loop stops at the first foreground process, so when several share
                        // importance 100 the list order decides which one is reported.
                        break;


                    }
                }
            }

        }

        return targetTask;
    }

    /**
     * Returns null before start(), or when task lookup gets a null list. Otherwise it returns a
     * package name, or "" when nothing matched below 22. Above 21 it returns the last foreground
     * event's package, or this app's own package when usage access is missing.
     */
    public static String getForegroundPackage() {
        String currentApp = null;
        RunningTaskInfo foregroundTask = null;

        if (activityManager != null && packageManager != null) {
            if (sdkVersion < 21) {

                List taskList = activityManager.getRunningTasks(99);
                if (taskList == null) {
                    return currentApp;
                }

                Iterator task1 = taskList.iterator();


                while (task1.hasNext()) {
                    RunningTaskInfo task = (RunningTaskInfo) task1.next();
                    String targetAppName = task.topActivity.getPackageName();
                    boolean isTop = false;
                    List processList = activityManager.getRunningAppProcesses();
                    if (processList != null) {
                        Iterator process = processList.iterator();

                        while (process.hasNext()) {
                            RunningAppProcessInfo target = (RunningAppProcessInfo) process.next();
                            if (target.processName.equals(targetAppName) && target.importance == 100) {
                                isTop = true;
                                break;
                            }
                        }
                    }

                    if (isTop) {
                        foregroundTask = task;
                        break;
                    }
                }
                // A task list with no foreground match yields "" rather than null.
                currentApp = foregroundTask == null ? "" : foregroundTask.topActivity.getPackageName();
            } else if (sdkVersion == 21) {
                List processList = activityManager.getRunningAppProcesses();
                if (processList != null) {
                    Iterator process = processList.iterator();
                    while (process.hasNext()) {
                        RunningAppProcessInfo target = (RunningAppProcessInfo) process.next();

                        if (target.importance == 100) {
                            String thisAppName = target.processName;
                            if (thisAppName == null) {
                                thisAppName = "";
                            }

                            // Same split as in findTopTask: the real task for this app, and a
                            // synthetic (processName, "") task for any other app.
                            if (thisAppName.contentEquals(AppRadiaoLauncherApp.getAppContext().getPackageName())) {

                                List taskList = activityManager.getRunningTasks(99);
                                if (taskList == null) {
                                    return currentApp;
                                }

                                Iterator task1 = taskList.iterator();
                                while (task1.hasNext()) {
                                    RunningTaskInfo task = (RunningTaskInfo) task1.next();
                                    String targetAppName = task.topActivity.getPackageName();
                                    if (target.processName.equals(targetAppName) && target.importance == 100) {
                                        foregroundTask = task;
                                        break;

                                    }
                                }

                            } else {


                                ComponentName task2 = new ComponentName(thisAppName, "");

                                RunningTaskInfo task3 = new RunningTaskInfo();
                                task3.baseActivity = task2;
                                task3.topActivity = task2;

                                foregroundTask = task3;

                            }

                            break;


                        }
                    }
                }

                currentApp = foregroundTask != null ? foregroundTask.topActivity.getPackageName() : "";

            } else {

                if (sdkVersion > 21) {
                    // The previous answer is the default, so an empty event window keeps reporting
                    // the last known app; it starts as "".
                    currentApp = currentPackage;
                    if (NaviTypeUtils.hasUsageStatsPermission(context)) {
                        long ts = System.currentTimeMillis();
                        UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
                        // Events come in time order, so the last MOVE_TO_FOREGROUND wins: with app
                        // A at ts-8000 and app B at ts-2000, currentPackage ends as B.
                        UsageEvents usageEvents = mUsageStatsManager.queryEvents(ts - 1000 * 10, ts);
                        if (usageEvents != null) {
                            while (usageEvents.hasNextEvent()) {

                                // A fresh Event object is filled on each step; getNextEvent
                                // returns false when it could not fill it.
                                UsageEvents.Event event = new UsageEvents.Event();
                                if (usageEvents.getNextEvent(event)) {
                                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                                        currentPackage = event.getPackageName();
                                    }
                                }
                            }
                            if (!currentApp.contentEquals(currentPackage)) {
                                currentApp = currentPackage;
                            }
                        }
                    } else {

                        // Without usage access this app's own package is reported, so the monitor
                        // acts as if the launcher were always in front.
                        currentApp = AppRadiaoLauncherApp.getAppContext().getPackageName();
                    }
                } else {
                    currentApp = "";
                }


            }
        }

        return currentApp;
    }


}
