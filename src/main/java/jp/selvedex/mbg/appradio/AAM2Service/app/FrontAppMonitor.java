/*
 * Finds which app is in front and uses it to set the protocol dispatcher's active app and to hold
 * or release a screen-dim wake lock. start stores the ActivityManager, PackageManager and context
 * in static fields and launches an AppMonitorThread that polls; stop halts it. Detection depends
 * on the SDK level. Below Lollipop, running tasks are matched against foreground processes. On
 * Lollipop, the first foreground process is used. Above Lollipop, the last MOVE_TO_FOREGROUND
 * usage event of the past ten seconds decides. refreshFrontApp and updateWakeLock query the
 * foreground package again on every call.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

import java.util.List;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.ProtocolDispatcherManager;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.AppRegistry;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

/** Front App Monitor */
public class FrontAppMonitor {
    /**
     * getRunningTask and getForegroundPackage branch on this value, read once when the class
     * loads.
     */
    private static int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Last package seen in a MOVE_TO_FOREGROUND usage event, starting empty. It survives across
     * calls, so above Lollipop a ten-second window with no such event still reports the previous
     * front app.
     */
    static String lastForegroundPackage = "";

    /**
     * Set by start; getForegroundPackage returns null while this or packageManager is still null.
     */
    protected static ActivityManager activityManager = null;
    protected static PackageManager packageManager = null;
    /**
     * Context from start, used for the usage-stats permission check, the usage-stats and power
     * services, and pid lookup up to Lollipop.
     */
    protected static Context appContext;
    /**
     * Created lazily by updateWakeLock and released by stop if held.
     */
    private PowerManager.WakeLock wakeLock = null;

    /** Returns the RunningTaskInfo of the foreground task, or null if none is found */
    public static ActivityManager.RunningTaskInfo getRunningTask(Context context) {
        // Returns null when no task qualifies. It builds its own ActivityManager from the given
        // context and reads no static manager, so it does not depend on start having run.
        ActivityManager.RunningTaskInfo task = null;
        ActivityManager activityManager = (ActivityManager)context.getSystemService(context.ACTIVITY_SERVICE);
        // Below Lollipop, walks up to 99 running tasks in order and returns the first whose top
        // package has a process at IMPORTANCE_FOREGROUND. The process list is fetched again for
        // each task.
        if (sdkVersion < android.os.Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.RunningTaskInfo bestTask = null;
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(99);
            if (tasks != null) {
                for (ActivityManager.RunningTaskInfo info : tasks) {
                    String packageName = info.topActivity.getPackageName();
                    boolean packageRunning = false;
                    List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
                    if (pids != null) {
                        for (ActivityManager.RunningAppProcessInfo pid : pids) {
                            if (pid.processName.equals(packageName) && (pid.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                                packageRunning = true;
                                break;
                            }
                        }
                    }
                    if (packageRunning) {
                        bestTask = info;
                        break;
                    }
                }
                task = bestTask;
            }
        } else {
            // Lollipop and later treat the first process at IMPORTANCE_FOREGROUND as the front
            // app.
            ActivityManager.RunningAppProcessInfo bestProcessInfo = null;
            List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
            if (pids != null) {
                for (ActivityManager.RunningAppProcessInfo pid : pids) {
                    if (pid.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        bestProcessInfo = pid;
                        break;
                    }
                }
                if (bestProcessInfo != null) {
                    String packageName = bestProcessInfo.processName;
                    if (packageName == null) packageName = "";
                    // When that process is this launcher itself, a real task is looked up so
                    // callers can read its top activity class. The first task whose top package
                    // equals the process name wins, and the result is null if none does.
                    if(packageName.contentEquals(AppRadiaoLauncherApp.getAppContext().getPackageName())){
                        ActivityManager.RunningTaskInfo bestTask = null;
                        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(99);
                        if (tasks != null) {
                            for (ActivityManager.RunningTaskInfo info : tasks) {
                                String packageName2 = info.topActivity.getPackageName();
                                boolean packageRunning2 = false;
                                if (bestProcessInfo.processName.equals(packageName2) && bestProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                    packageRunning2 = true;
                                }
                                if (packageRunning2) {
                                    bestTask = info;
                                    break;
                                }
                                if (bestTask != null) {
                                    break;
                                }
                            }
                        }

                        task = bestTask;
                    } else {
                        // Any other package gets a synthetic task whose base and top activity hold
                        // only the package name with an empty class name, so class-name
                        // comparisons by callers never match it.
                        ActivityManager.RunningTaskInfo bestTask = new ActivityManager.RunningTaskInfo();
                        ComponentName name = new ComponentName(packageName, "");
                        bestTask.baseActivity = name;
                        bestTask.topActivity = name;
                        task = bestTask;
                    }
                }
            }
        }
        return task;
    }
    /** Returns the package name of the current foreground app */
    public static String getForegroundPackage() {
        // Returns null when start has not run or a task list comes back null. It returns an empty
        // string when nothing is found, and otherwise a package name.
        String foregroundApp = null;

        ActivityManager.RunningTaskInfo info = null;
        if (activityManager == null || packageManager == null) return foregroundApp;
        if (sdkVersion < android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Same matching as getRunningTask below Lollipop, but through the static managers set
            // by start; foregroundApp stays empty if no task's package is foreground.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(99);
            if (tasks != null) {
                foregroundApp = "";
                for (ActivityManager.RunningTaskInfo temp : tasks) {
                    info = temp;
                    String packageName = info.topActivity.getPackageName();
                    boolean packageRunning = false;
                    List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
                    if (pids != null) {
                        for (ActivityManager.RunningAppProcessInfo pid : pids) {
                            if (pid.processName.equals(packageName) && (pid.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                                packageRunning = true;
                                break;
                            }
                        }
                    }
                    if (packageRunning) {
                        foregroundApp = info.topActivity.getPackageName();
                        break;
                    }
                }
            }
        } else if (sdkVersion == android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop only: the first foreground process names the app. If that process is this
            // launcher, the name comes from the matching task, and the result stays empty when no
            // task matches.
            foregroundApp = "";
            ActivityManager.RunningAppProcessInfo bestProcessInfo = null;
            List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
            if (pids != null) {
                for (ActivityManager.RunningAppProcessInfo pid : pids) {
                    if (pid.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        bestProcessInfo = pid;
                        break;
                    }
                }
                if (bestProcessInfo != null) {
                    String packageName = bestProcessInfo.processName;
                    if (packageName == null) packageName = "";
                    if(packageName.contentEquals(AppRadiaoLauncherApp.getAppContext().getPackageName())){
                        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(99);
                        if (tasks == null) return null;
                        for (ActivityManager.RunningTaskInfo temp : tasks) {
                            String packageName2 = temp.topActivity.getPackageName();
                            boolean packageRunning2 = false;
                            if (bestProcessInfo.processName.equals(packageName2) && bestProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                packageRunning2 = true;
                            }
                            if (packageRunning2) {
                                info = temp;
                                break;
                            }
                        }
                        if (info != null) foregroundApp = info.topActivity.getPackageName();
                    } else {
                        // Other packages get a synthetic task holding only the package name, which
                        // is then read straight back as the result.
                        ComponentName name = new ComponentName(packageName, "");
                        info = new ActivityManager.RunningTaskInfo();
                        info.baseActivity = name;
                        info.topActivity = name;
                        if (info != null) foregroundApp = info.topActivity.getPackageName();
                    }
                }
            }
        } else if (sdkVersion > android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Above Lollipop the result defaults to the package kept from earlier calls.
            foregroundApp = lastForegroundPackage;
            // Without usage-stats permission, the launcher's own package is reported as the front
            // app.
            if (!NaviTypeUtils.hasUsageStatsPermission(appContext)) {
                foregroundApp = AppRadiaoLauncherApp.getAppContext().getPackageName();
            } else {
                long endTime = System.currentTimeMillis();
                // Only events from the last 10000 ms are scanned; with endTime 50000 the window is
                // 40000 to 50000.
                long beginTime = endTime - 10000;
                UsageStatsManager usageStatsManager = (UsageStatsManager) appContext.getSystemService(Context.USAGE_STATS_SERVICE);
                UsageEvents events = usageStatsManager.queryEvents(beginTime, endTime);
                if (events != null) {
                    // A new Event is filled on each step, and the last MOVE_TO_FOREGROUND read
                    // overwrites lastForegroundPackage. When no such event is read, the earlier
                    // value stays.
                    while (events.hasNextEvent()) {
                        UsageEvents.Event e = new UsageEvents.Event();
                        if (events.getNextEvent(e) && e.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            lastForegroundPackage = e.getPackageName();
                        }
                    }
                    if (!foregroundApp.contentEquals(lastForegroundPackage)) foregroundApp = lastForegroundPackage;
                }
            }
        }

        return foregroundApp;
    }

    /** Return the pid of an application with the specified package name */
    public int getPidOf(String aPackage) {
        // Returns 0 when no process is found; refreshFrontApp checks for 0 before comparing
        // keyboard pids.
        int result = 0;
        if (aPackage == "") return result;
        // Up to and including Lollipop, running processes are scanned for an exact process-name
        // match. Later versions ask the service stub for the pid.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procsinfo = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo next : procsinfo) {
                if (aPackage.contentEquals(next.processName)) {
                    result = next.pid;
                    break;
                }
            }
        } else {
            result = ExtBaseService.stub.getProcessPid(aPackage);
        }
        return result;
    }

    /** Updates the active app of the dispatcher from the foreground package */
    public void refreshFrontApp() {
        // With remote control off, a non-zero active app in the dispatcher is cleared to the empty
        // package; with it on, the front package is considered.
        if (ExtBaseService.stub.isRemoteControlEnabled()) {
            String packageName = getForegroundPackage();
            // An empty front package leaves the dispatcher unchanged.
            if (packageName != "") {
                if (AppRegistry.getInstance().isRegisteredPackage(packageName)) {
                    // The dispatcher's active app is compared as a pid. It is kept while it equals
                    // the pid of one of three hard-coded keyboard packages, or already equals the
                    // front package's pid. A keyboard pid of 0 means not running and is never
                    // matched.
                    int currentAppPid = ProtocolDispatcherManager.getInstance().getActiveApp();
                    int carKeyboardPid = getPidOf("jp.selvedex.mbg.appradio.carkeyboard");
                    int atokPid = getPidOf("jp.selvedex.linkwithkeyboard.pb.atok");
                    int comKeyboardPid = getPidOf("com.pioneer.keyboard");
                    if ((carKeyboardPid != 0) && (currentAppPid == carKeyboardPid)) {
                        // keyboard sub process so nothing to do
                    } else if ((atokPid != 0) && (currentAppPid == atokPid)) {
                        // keyboard sub process so nothing to do
                    } else if ((comKeyboardPid != 0) && (currentAppPid == comKeyboardPid)) {
                        // keyboard sub process so nothing to do
                    } else if (currentAppPid == getPidOf(packageName)) {
                        // unchanged so nothing to do
                    } else {
                        ProtocolDispatcherManager.getInstance().setActiveApp(packageName);
                    }
                } else if (0 != ProtocolDispatcherManager.getInstance().getActiveApp()) {
                    ProtocolDispatcherManager.getInstance().setActiveApp("");
                }
            }
        } else if (0 != ProtocolDispatcherManager.getInstance().getActiveApp()) {
            ProtocolDispatcherManager.getInstance().setActiveApp("");
        }
    }

    /**
     * Non-null only between start and stop. It stops start from launching a second thread and
     * makes isFrontApp throw before start.
     */
    private AppMonitorThread monitorThread = null;

    /** Starts the monitor */
    public void start(Context context) {
        // Repeated start calls while running are ignored. The static managers and context are set
        // before the thread starts.
        if (monitorThread == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            packageManager = context.getPackageManager();
            appContext = context;
            monitorThread = new AppMonitorThread(this, "FrontApl Monitor");
            monitorThread.start();
            monitorThread.startPolling(context);
        }
    }

    /** returns true if specified package name is the same as the current front application */
    public boolean isFrontApp(String packageName) {
        // Null or blank names return false without touching the thread. Otherwise the thread's
        // snapshot is compared exactly, and an IllegalStateException is thrown if the monitor is
        // stopped or the snapshot has no package name.
        boolean isFront = false;
        if ((packageName != null) && (packageName.trim().length() != 0)) {
            if (monitorThread == null) {
                throw new IllegalStateException("FrontAplMonitor not started");
            }
            AppInfoHolder holder = new AppInfoHolder(this);
            monitorThread.copyForegroundInfo(holder);
            if (holder.packageName == null) {
                throw new IllegalStateException("FrontAplMonitor not ready");
            }
            isFront = packageName.contentEquals(holder.packageName);
            if (!isFront) {
                AppLog.debug("Front Apl is " + holder.packageName + " but not " + packageName);
            }
        }
        return isFront;
    }

    private int frontAppPid = -1;

    /** manage wake lock according to front app */
    protected void updateWakeLock() {
        // Keeps the screen-dim lock held only while a registered app is in front and remote
        // control is on. An unregistered front app releases it. An empty result changes nothing,
        // and a registered front app with remote control off leaves the lock as it is.
        String foregroundPackage = getForegroundPackage();
        if (foregroundPackage != "") {
            if (!AppRegistry.getInstance().isRegisteredPackage(foregroundPackage)) {
                // One lock object is created and reused on both paths. The isHeld checks keep
                // acquire and release paired, as a wake lock is reference-counted by default.
                if (wakeLock == null) {
                    wakeLock = ((PowerManager) appContext.getSystemService(appContext.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
                }
                if ((wakeLock != null) && (wakeLock.isHeld())) wakeLock.release();
            } else {
                if (ExtBaseService.stub.isRemoteControlEnabled()) {
                    if (wakeLock == null) {
                        wakeLock = ((PowerManager) appContext.getSystemService(appContext.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
                    }
                    if ((wakeLock != null) && (!wakeLock.isHeld())) wakeLock.acquire();
                }
            }
        }
    }

    /** Stops the monitor */
    public void stop() {
        // Does nothing if not started. Polling stops before the thread quits, and the reference is
        // cleared so start can run again; the static managers and context stay set.
        if (monitorThread != null) {
            monitorThread.stopPolling();
            monitorThread.quit();
            monitorThread = null;
            if ((wakeLock != null) && (wakeLock.isHeld())) wakeLock.release();
        }
    }
}
