/*
 * Polls the foreground app every 500 ms on a dedicated handler thread and passes what it finds to
 * the rest of the service. Each poll caches the foreground package and uid, drops callbacks of
 * certified packages that no longer have a process or service, and reports foreground status, app
 * token and sound category to the smartphone event sender. It also tells the AOA utility manager
 * which app is active and holds or releases a dim wake lock. start must run before isFrontApl and
 * stores the ActivityManager, PackageManager and Context in static fields that the static
 * foreground lookup reads, so every instance shares them. Foreground detection uses usage events,
 * running processes or running tasks, depending on SDK level and an option flag.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageEvents.Event;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.RemoteException;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.ce.aam2.AAM2Kit.common.ExtScreenHelper;
import jp.selvedex.mbg.appradio.AAM2Service.AOAUtility.AOAUtilityCommunication;
import jp.selvedex.mbg.appradio.AAM2Service.AOAUtility.AOAUtilityManager;
import jp.selvedex.mbg.appradio.AAM2Service.event.SmartPhonePFEventSender;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.CertificationProtocolMachine;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.SACProtocolMachine;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.SmartPhoneProtocolMachine;
import jp.selvedex.mbg.appradio.AppRadioLauncher.ApkFilter.AplContentFilter;
import jp.selvedex.mbg.appradio.AppRadioLauncher.ApkFilter.Filter;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.FunctionSupport;

public class FrontAplMonitor {
	/**
	 * Checks a package name against a snapshot copied under the monitor thread's lock. A null or
	 * blank name returns false without touching the monitor. It throws if start has not run, or if
	 * no poll has yet stored a package name.
	 */
	public boolean isFrontApl(String packageName) throws IllegalStateException {
		if (packageName == null || packageName.trim().length() == 0)
			return false;
		
		if (monitor == null) 
			throw new IllegalStateException("FrontAplMonitor not started");
		FrontAplInfo info = new FrontAplInfo();
		monitor.getFrontAplInfo(info);
		if (info.packageName == null)
			throw new IllegalStateException("FrontAplMonitor not ready");
		// contentEquals is an exact, case-sensitive comparison, so "com.a" does not match
		// "com.a:remote".
		boolean isFront = packageName.contentEquals(info.packageName);
		if (!isFront) {
			ExtScreenHelper.ExtLog_Debug("Front Apl is " + info.packageName + " but not " + packageName);
		}
		return isFront;
	}
	
	/**
	 * Same check keyed by uid. An argument of 0 returns false. A cached uid of 0 means no
	 * getApplicationInfo lookup has succeeded yet, which is reported as not ready.
	 */
	public boolean isFrontApl(int uid) throws IllegalStateException {
		if (uid == 0) 
			return false;
		
		if (monitor == null) 
			throw new IllegalStateException("FrontAplMonitor not started");
		FrontAplInfo info = new FrontAplInfo();
		monitor.getFrontAplInfo(info);
		if (info.uid == 0)
			throw new IllegalStateException("FrontAplMonitor not ready");
		
		boolean isFront = (info.uid == uid);
		return isFront;
	}
	
	/**
	 * Below Lollipop, picks the first task, in getRunningTasks order, whose top activity's package
	 * also names a process at foreground importance. From Lollipop on, it takes the first
	 * foreground process. If that process is this app's own package, the real task is looked up;
	 * otherwise a RunningTaskInfo is built by hand. Returns null when nothing matches or the task
	 * list is null.
	 */
	public static ActivityManager.RunningTaskInfo getTopTaskInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (s_sdkver < Build.VERSION_CODES.LOLLIPOP) {
			List < ActivityManager.RunningTaskInfo > taskList = am.getRunningTasks(MAX_TASK_COUNT);
			if (taskList == null) {
				return null;
			}
			ActivityManager.RunningTaskInfo topTask = null;
			for ( RunningTaskInfo taskInfo : taskList) {
				
				String basePkgName =  taskInfo.topActivity.getPackageName();
				
				boolean foundProcessStatus = false;
				// The process list is read again for every task, so each task is checked against
				// fresh process state.
				List<ActivityManager.RunningAppProcessInfo> procList =
					am.getRunningAppProcesses();
				
				// A null process list skips that task instead of failing, so the method can return
				// null after trying every task.
				if (procList == null) {
					continue;
				}
				for (ActivityManager.RunningAppProcessInfo proc : procList) {
					if (proc.processName.equals(basePkgName) &&
						proc.importance == IMPORTANCE_FOREGROUND) {
						foundProcessStatus = true;
						break;
					}
				}
				if (foundProcessStatus) {
					topTask = taskInfo;
					break;
				}
			}
			return topTask;
		}else {
			List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
			RunningTaskInfo topTask = null;
			if (procList != null) {
				for (ActivityManager.RunningAppProcessInfo proc : procList) {
					if (IMPORTANCE_FOREGROUND == proc.importance) {
							String packageName = proc.processName;
							if(packageName == null) packageName = "";
							// From Lollipop, getRunningTasks reports only the caller's own tasks,
							// so real task info is fetched only when the foreground process is
							// this app.
							if(packageName.contentEquals(AppRadiaoLauncherApp.getAppContext().getPackageName())){
								
								List < ActivityManager.RunningTaskInfo > taskList = am.getRunningTasks(MAX_TASK_COUNT);
								if (taskList == null) {
									return null;
								}
								for ( RunningTaskInfo taskInfo : taskList) {
									String basePkgName =  taskInfo.topActivity.getPackageName();
									if (proc.processName.equals(basePkgName) && proc.importance == IMPORTANCE_FOREGROUND) {
										topTask = taskInfo;
										break;
									}
								}
								
							} else {
								// The hand-built ComponentName has an empty class name. Callers
								// that test getClassName, such as the touchball check, therefore
								// never match for other apps.
								ComponentName topActivity = new ComponentName(packageName, "");
								topTask = new RunningTaskInfo();
								topTask.baseActivity = topActivity;
								topTask.topActivity = topActivity;
							}
						
						// The scan stops at the first foreground process even if no matching task
						// was found, leaving topTask null in that case.
						break;
					}
				}
			}
			return topTask;
		}
	}
	
	/**
	 * Returns the foreground package name, null when start has not stored its services or a task
	 * list is null, or "" when no foreground package was found. Every branch except the
	 * usage-events one repeats the process and task logic of getTopTaskInfo but returns only the
	 * name.
	 */
	public static String getForegroundTaskInfo() {
		
		if ( (mAm == null) || (mPm == null) || (mContext == null)) {
			return null;
		}
		// On Lollipop and later with the option on, the last MOVE_TO_FOREGROUND event wins. The
		// static mPkgName keeps that answer across calls, so a window with no events returns the
		// previous package. Without usage access, this app's own package is returned.
		if(s_sdkver >= Build.VERSION_CODES.LOLLIPOP && FunctionSupport.isOption()){
			String packageName = mPkgName;
			if(FunctionSupport.isUsageStatsAllowed(mContext)){
				// last package moved to the foreground within the past 10 seconds
				long time = System.currentTimeMillis();			      			    
				UsageStatsManager mgr = (UsageStatsManager)mContext.getSystemService(Context.USAGE_STATS_SERVICE);
				// The window is the last 10 s. At time 1,000,000 ms, events from 990,000 to
				// 1,000,000 ms are read in order, and each foreground move overwrites mPkgName.
				UsageEvents events=mgr.queryEvents(time-10000,time);			    
				if(events != null){
					while (events.hasNextEvent()) {				    	
						Event event=new Event();
						
					    if (events.getNextEvent(event)){
					    	if(event.getEventType() == Event.MOVE_TO_FOREGROUND){		 
					    		mPkgName = event.getPackageName();
					            }
					    }
					}
					// After the loop, packageName always ends up equal to mPkgName, whether or not
					// it changed.
					if(!packageName.contentEquals(mPkgName)){
						packageName = mPkgName;
					}		
				}
			}else {
				packageName =AppRadiaoLauncherApp.getAppContext().getPackageName();
			}
			return packageName;
		}else {
			  // Exactly Lollipop with the option off. Only this app's own package is resolved
			  // through the task list, and "" is returned if no task for it is found.
			  if (s_sdkver == Build.VERSION_CODES.LOLLIPOP) {
				  String packageName = "";
					List<ActivityManager.RunningAppProcessInfo> procList = mAm.getRunningAppProcesses();
					RunningTaskInfo topTask = null;
					if (procList != null) {
						for (ActivityManager.RunningAppProcessInfo proc : procList) {
							if (IMPORTANCE_FOREGROUND == proc.importance) {
									packageName = proc.processName;
									if(packageName == null) packageName = "";
									if(packageName.contentEquals(AppRadiaoLauncherApp.getAppContext().getPackageName())){
										List < ActivityManager.RunningTaskInfo > taskList = mAm.getRunningTasks(MAX_TASK_COUNT);
										if (taskList == null) {
											return null;
										}
										for ( RunningTaskInfo taskInfo : taskList) {
											String basePkgName =  taskInfo.topActivity.getPackageName();
											if (proc.processName.equals(basePkgName) && proc.importance == IMPORTANCE_FOREGROUND) {
												topTask = taskInfo;
												break;
											}
										}
										if(topTask != null) packageName = topTask.topActivity.getPackageName();
										else packageName = "";
									} else {
										ComponentName topActivity = new ComponentName(packageName, "");
										topTask = new RunningTaskInfo();
										topTask.baseActivity = topActivity;
										topTask.topActivity = topActivity;
										packageName = topTask.topActivity.getPackageName(); 
									}
								
								break;
							}
						}
					}
					return packageName;
			  }
				
			    // Reached below Lollipop, and above Lollipop when the option is off. The first
			    // task whose package has a foreground process supplies the answer.
			    List < ActivityManager.RunningTaskInfo > taskList = mAm.getRunningTasks(MAX_TASK_COUNT);
				if (taskList == null) {
					return null;
				}
				ActivityManager.RunningTaskInfo topTask = null;
				for ( RunningTaskInfo taskInfo : taskList) {
					
					String basePkgName =  taskInfo.topActivity.getPackageName();
					
					boolean foundProcessStatus = false;
					List<ActivityManager.RunningAppProcessInfo> procList =
							mAm.getRunningAppProcesses();
					
					if (procList == null) {
						continue;
					}
					for (ActivityManager.RunningAppProcessInfo proc : procList) {
						if (proc.processName.equals(basePkgName) &&
								proc.importance == IMPORTANCE_FOREGROUND) {
							foundProcessStatus = true;
							break;
						}
					}
					
					if (foundProcessStatus) {
						topTask = taskInfo;
						break;
					}
				}
				if (topTask != null) {
					String packageNmae = topTask.topActivity.getPackageName();
					return packageNmae;
				}
		}
		return "";
	}
	
	/**
	 * Returns the pid of the given package, or 0 when none is found. With the option on Lollipop
	 * and later, the answer comes from the service and is 0 if the service is absent. Otherwise,
	 * the first running process whose name equals the package supplies its pid.
	 */
	public int getPIDbyPkgName(String pkgName){
		if(pkgName == ""){
			return 0;
		}
		int pid = 0;
		if(s_sdkver >= Build.VERSION_CODES.LOLLIPOP && FunctionSupport.isOption()){
			if(ExtBaseService.mService != null){
				return ExtBaseService.mService.getPidByPackageName(pkgName);
			}
		}else {
			ActivityManager amanager=(ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> list = amanager.getRunningAppProcesses();
			
			for(RunningAppProcessInfo apkinfo : list) {
				if(pkgName.contentEquals(apkinfo.processName)){
					pid = apkinfo.pid;
					break;
				}
			}	
		}
		
		return pid;
	}

	/**
	 * Keeps the AOA utility's active app in step with the foreground. Outside advanced mode, or
	 * with no service, any active app is cleared. In advanced mode, a third-party foreground
	 * package becomes active and anything else clears it.
	 */
	public void setActiveApp() {
		
		if (ExtBaseService.mService == null) {
			// The analytics event for a missing service is only sent when the "DATA_UPLOAD"
			// preference is true; it defaults to false.
			if (mContext.getSharedPreferences("setting_infos",
					Context.MODE_PRIVATE).getBoolean("DATA_UPLOAD", false)) {
				FlurryAgent.onStartSession(mContext, "YOUR_FLURRY_API_KEY");
				FlurryAgent.logEvent(SERVICE_Null_NAME);
				FlurryAgent.onEndSession(mContext);
			}
		}
		
		// GetActiveApp is compared with pids below, so 0 means no app is active and no clearing
		// call is needed.
		if (ExtBaseService.mService == null || false == ExtBaseService.mService.advancedMode()) {
			if (AOAUtilityManager.getInstance().GetActiveApp() == 0) {
				return;
			} else {
				AOAUtilityManager.getInstance().SetActivateApp("");
				return;
			}
		}
		
		String packageName = getForegroundTaskInfo();
		if (packageName == "") {
			return;
		}
		
		if(CertificationProtocolMachine.instance().is3rdpart(packageName)){
			int activeApp = AOAUtilityManager.getInstance().GetActiveApp();
			int car1, car2, car3;
			// Each keyboard pid is 0 when that package has no process, which makes its check below
			// a no-op.
			car1 = getPIDbyPkgName(CARKEYBOARD_PACKAGENAME_STRING);
			car2 = getPIDbyPkgName(LINKWITHKEYBOARD_PACKAGENAME_STRING);
			car3 = getPIDbyPkgName(KEYBOARDHANDLER_PACKAGENAME_STRING);
			
			// While one of the keyboard packages is the active app, the foreground change is
			// ignored, so the keyboard keeps the active state.
			if((car1 != 0) && (activeApp == car1)) return;
			if((car2 != 0) && (activeApp == car2)) return;
			if((car3 != 0) && (activeApp == car3)) return;
			
			int pid = getPIDbyPkgName(packageName);
			// SetActivateApp is only called on a change. If pid 1234 is already active, a tick
			// with the same package makes no call.
			if (activeApp != pid) {
				AOAUtilityManager.getInstance().SetActivateApp(packageName);
			}
		}else {
			int activeApp = AOAUtilityManager.getInstance().GetActiveApp();
			if(activeApp != 0){
				AOAUtilityManager.getInstance().SetActivateApp(""); 
			}
		}
	}

	/**
	 * Captured once when the class loads and used by every version branch in this class.
	 */
	private static int	s_sdkver = Build.VERSION.SDK_INT;
	/**
	 * Holds a dim wake lock while a third-party app is in front in advanced mode, and releases it
	 * when a non-third-party app is in front. The isHeld checks acquire it at most once, so the
	 * single release frees it even though wake locks are reference counted by default.
	 */
	protected void checkForegroundApp(){
		/**power management*/
		String packageName = getForegroundTaskInfo();
		if (packageName == "") {
			return;
		}
		
		if(CertificationProtocolMachine.instance().is3rdpart(packageName))
		{
			if( (ExtBaseService.mService != null) && ExtBaseService.mService.advancedMode())
			{
				if ( (null == mWL) ) {
					mWL = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(
							PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
				}
				if ((null != mWL) && ( !mWL.isHeld())) {
					mWL.acquire();
				}
			}
		}
		else {
			if(null == mWL){
				mWL = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(
						PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
			}
			if ((null != mWL) && ( mWL.isHeld()) ) {
				mWL.release();
			}
		}
	}

	/**
	 * Does nothing while a monitor exists. Otherwise it overwrites the shared static services and
	 * context, then starts the thread before startMonitor. getLooper, used by getHandler, waits
	 * until the started thread has prepared its looper.
	 */
	public void start(Context context) {
		if (monitor != null) // already started
			return;
		mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		mPm = context.getPackageManager();
		
		mContext = context;
		monitor = new FrontAplMonitorThread(MONITOR_THREAD_NAME);
		monitor.start();
		monitor.startMonitor(context);
	}

	/**
	 * Removes the pending poll before quitting the looper. Setting monitor to null lets a later
	 * start create a new thread. Any held wake lock is released.
	 */
	public void stop() {
		if (monitor != null) {
			monitor.stopMonitor();
			monitor.quit();
			monitor = null;
		}
		if ((null != mWL) && (mWL.isHeld())) {
			mWL.release();
		}
	}
	
	/**
	 * HandlerThread whose looper runs mMonitorRunnable. Each run posts itself again, so polling
	 * continues until stopMonitor removes the pending run.
	 */
	class FrontAplMonitorThread extends HandlerThread {
		private static final int MAXEXECUTE_NUM = 10;

		public FrontAplMonitorThread(String name) {
			super(name);
		}

		@Override
		protected void onLooperPrepared() {
			super.onLooperPrepared();
		}

		private Handler mHandler = null;

		/**
		 * The handler is created on first use and bound to this thread's looper; the first call
		 * comes from start on the caller's thread.
		 */
		protected Handler getHandler() {
			if (mHandler == null) {
				mHandler = new Handler(getLooper());
			}
			return mHandler;
		}

		public void startMonitor(Context context) {
			getHandler().post(mMonitorRunnable);
		}

		public void stopMonitor() {
			getHandler().removeCallbacks(mMonitorRunnable);
		}

		/**
		 * Copying under mLock gives callers a package name and uid pair that a concurrent poll
		 * cannot change halfway through.
		 */
		public void getFrontAplInfo(FrontAplInfo info) {
			synchronized (mLock) {
				mFrontAplInfo.copyTo(info);
			}
		}

		/**
		 * Updates the snapshot only when the foreground package changes. It then looks up the new
		 * uid and reorders service callbacks for the new package, so repeated ticks on the same
		 * app do no work.
		 */
		protected void checkFrontAplInfo() {
			if ( (mAm == null) || (mPm == null)	) {
				return;
			}
			String packageName = getForegroundTaskInfo();
			if (packageName == "") {
				return;
			}
			synchronized (mLock) {
				if (mFrontAplInfo.packageName == null || !mFrontAplInfo.packageName.contentEquals(packageName)) {
					mFrontAplInfo.packageName = packageName;
					try {
						ApplicationInfo info = mPm.getApplicationInfo(packageName, 0);
						// The uid is replaced only when the lookup succeeds; on
						// NameNotFoundException the stack trace is printed and the old uid stays.
						mFrontAplInfo.uid = info.uid;
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					ExtBaseService.changeCallbackOrder(packageName);
					ExtScreenHelper.ExtLog_Debug("Front Apl is " + packageName + " UID: " + 
							mFrontAplInfo.uid);
				}
			}
		}
		
		/**
		 * Treats a certified package as exited when no running process has exactly its name and
		 * none of up to 1000 running services belongs to it. For each exited package, its
		 * callbacks are cleaned up.
		 */
		protected void checkExitProcess() {
			if ( (mAm == null)||(mPm == null)) {
				return;
			}
			ArrayList<String> mPkgNames = CertificationProtocolMachine.instance().getPkgNameList();
			// With no certified packages there is nothing to check, so the process query is
			// skipped.
			if (mPkgNames.size() <= 0) {
				return;
			}
			
			List<ActivityManager.RunningAppProcessInfo> procList =
					mAm.getRunningAppProcesses(); 
			if (procList.size() <= 0) {
				return;
			}
			
			for (int i = 0; i < mPkgNames.size(); i++) {
				String pkgName = mPkgNames.get(i);
				boolean hasExited = true;
				for (int j = 0; j < procList.size(); j++) {
					String procName = procList.get(j).processName;
					if (procName == null) {
						continue;
					}
					if (procName.contentEquals(pkgName)) {
						hasExited = false;
						break;
					}
				}

				if (hasExited) {
					boolean hasServiceRunning = false;
					// Service ownership is checked only for packages whose process is missing, so
					// the 1000-entry service query runs only in that case.
					List<RunningServiceInfo> runningservice = mAm.getRunningServices(1000);
					for (RunningServiceInfo object : runningservice) {
						if(object.service.getPackageName().toString().contentEquals(pkgName)){
							hasServiceRunning = true;
							break;
						}
					}
					if(hasServiceRunning != false){
						hasExited = false;
					}else{
						hasExited = true;
					}
				}

				if (hasExited) {
					ExtBaseService.cleanExitAplCallback(pkgName);
				}
			}
		}
		
		/**
		 * Classifies the foreground into a status code and pushes it, together with the app token
		 * and sound category, to the smartphone event sender. It does this only while the channel
		 * is open, and sends only when one of the three values changed.
		 */
		protected void checkSmartphoneForegroundStatus() {
			if( SmartPhonePFEventSender.instance().getChannelStatus() == false){
				return;
			}

			final int INVALID		= -1;
			final int BACKGROUND 	= 0;
			final int NULL1			= 1;
			final int NULL2      	= 2;
			final int FOREGROUND 	= 3;
			final int TASKLOCK 		= 6;

			int counter             = 0;
			int groundinfo          = INVALID;
			String packageName      = "";
			int appToken            = 0;
			int currentmAppToken;
			byte blastforeground;
			int lastSoundCategory 	= 1;		
			int soundCategory 		= 1;
			ActivityManager.RunningTaskInfo taskinfo;
			
			// Every pass either breaks with a code or retries. A lock screen or screen off gives
			// TASKLOCK. This app on top gives a code from the certify and HDMI flags. A
			// third-party app gives NULL2 if it has priority, else FOREGROUND. The loop never
			// leaves with INVALID.
			do{
				taskinfo = getTopTaskInfo(mContext);
				if (taskinfo != null) {
					KeyguardManager mKeyguard = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
					if (mKeyguard.inKeyguardRestrictedInputMode()) {
						groundinfo = TASKLOCK;
						break;
					}
					PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
					if ((powerManager != null) && (!powerManager.isScreenOn())) {
						groundinfo = TASKLOCK;
						break;
					}

					// The certify flag is true only when the top activity is the touchball class;
					// hand-built task info has an empty class name, so other apps set it false.
					if(taskinfo.topActivity.getClassName().contentEquals(
							"jp.selvedex.mbg.appradio.AppRadioLauncher.app.touchball")){
						SmartPhonePFEventSender.instance().setCertifyValue(true);
					}else{
						SmartPhonePFEventSender.instance().setCertifyValue(false);
					}
				}

				packageName = getForegroundTaskInfo();
				if(mContext.getPackageName().equals(packageName)) {
					/*when app radio is on top*/
					SACProtocolMachine.HDMICertifiedPackage appPackage = SmartPhonePFEventSender.instance().getHDMICertifiedPakage();
					// The flags map as follows: certify false with HDMI false gives BACKGROUND
					// (0); certify false with HDMI true gives NULL1 (1); certify true with HDMI
					// true gives NULL1; certify true with HDMI false gives FOREGROUND (3).
					if(SmartPhonePFEventSender.instance().getCertifyValue() == false) {
						if(appPackage.HDMICertified == false) {
							groundinfo = BACKGROUND;
						} else {
							groundinfo = NULL1;
						}
						break;
					} else {
						if(appPackage.HDMICertified == true){
							groundinfo = NULL1;
						} else {
							groundinfo = FOREGROUND;
						}
						break;
					}
				}

				if(CertificationProtocolMachine.instance().is3rdpart(packageName)){
					if(CertificationProtocolMachine.instance().isAplPriority(packageName)) {
						groundinfo = NULL2;
					} else {
						/*Foreground application on top*/
						groundinfo = FOREGROUND;
					}
					break;
				}

				/*retry a few times before treating it as background*/
				if(++counter < 5) {
					if(getForegroundTaskInfo() == ""){
						return;
					}
					continue;
				}else {
					groundinfo = BACKGROUND;
					break;
				}
			}while(groundinfo == INVALID);

			// A fresh lookup, so the token and sound category refer to the package in front at
			// this moment.
			packageName = getForegroundTaskInfo();
			// A token is assigned only for NULL1, NULL2 or FOREGROUND with the certify flag false;
			// in every other case appToken stays 0.
			if((groundinfo == NULL1) || (groundinfo == NULL2) || (groundinfo == FOREGROUND)) {
				if(SmartPhonePFEventSender.instance().getCertifyValue() == false) {
					appToken = ExtBaseService.AddRecToAppTokenList(packageName);
				}
			}

			currentmAppToken = SmartPhonePFEventSender.instance().getApplicationToken();
			blastforeground  = SmartPhonePFEventSender.instance().getForegroundInfo();
			soundCategory  = GetSoundCategory(packageName);
			lastSoundCategory = SmartPhoneProtocolMachine.instance().GetSoundCategory();
			// The code is compared as a byte to match the stored value; TASKLOCK 6 becomes
			// (byte)6. If all three values match, nothing is sent or logged.
			if((blastforeground != (byte)groundinfo) || (currentmAppToken != appToken) || (lastSoundCategory != soundCategory)) {
				SmartPhonePFEventSender.instance().setApplicationToken(appToken);

				SmartPhonePFEventSender.instance().setForegroundInfo((byte)groundinfo);

				SmartPhoneProtocolMachine.instance().setSoundCategory(soundCategory);

				ExtScreenHelper.ExtLog_Debug("taskmonitor groundinfo:" + groundinfo + ",blastforeground:" + blastforeground + ",appToken:" + appToken);
				// The new values are stored even when isNeedSend says no send is due.
				if(SmartPhonePFEventSender.instance().isNeedSend()){
					SmartPhonePFEventSender.instance().sendSmartPhoneStatus();
				}
				SACProtocolMachine.HDMICertifiedPackage appPackage = SmartPhonePFEventSender.instance().getHDMICertifiedPakage();
				AOAUtilityCommunication.instance();
				AOAUtilityCommunication.writeAOAlogfile("current foregroundinfo packagedata:"+appPackage.getHDMIPackage(), null, 0);
			}
		}
		
		/**
		 * Uses the service's category directly when it is 1 or 2. Otherwise it reads the
		 * "aam2_sound_category" manifest meta-data. For example, a service answer of 3 with
		 * meta-data "mix_sound" returns 2. With no service, or on RemoteException, the default of
		 * 1 is returned at once.
		 */
		private int GetSoundCategory(String pkgName){
			int soundCategory = 1;
			try{
					if(ExtBaseService.mService != null){
						soundCategory = ExtBaseService.mService.getSoundCategory(pkgName); 
					}
			}catch(RemoteException e){
				e.printStackTrace();
			}
			
			if((soundCategory == 1) || (soundCategory == 2)){
				return soundCategory;
			}
			
			ApplicationInfo applicationInfo = null;
			try {
				applicationInfo = mContext.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			
			// A missing package or missing meta-data falls back to solo sound.
			if((applicationInfo == null) || (applicationInfo.metaData == null)){
				return SOUND_CATEGORY_SOLO_SOUND;
			}
			
			Object obj = applicationInfo.metaData.get("aam2_sound_category");
			if(obj == null){
				return SOUND_CATEGORY_SOLO_SOUND;
			}
			// equals matches only String meta-data values. An unrecognized value keeps the
			// service's answer, so a service answer of 0 with meta-data "loud" returns 0.
			if(obj.equals(SOUND_CATEGORY_SOLO_SOUND_STRING)){
				soundCategory = SOUND_CATEGORY_SOLO_SOUND;
			}
			if(obj.equals(SOUND_CATEGORY_MIX_SOUND_STRING)){
				soundCategory = SOUND_CATEGORY_MIX_SOUND;
			}
			if(obj.equals(SOUND_CATEGORY_NO_SOUND_STRING)){
				soundCategory = SOUND_CATEGORY_NO_SOUND;
			}
			return soundCategory;
		}
		/**
		 * True only when the package manager reports the permission as granted for that package;
		 * false when no context is stored.
		 */
		public boolean checkAppModePermission(String pkgName, String modePermission){
			if(mContext == null){
				return false;
			}
			PackageManager pckManager = mContext.getPackageManager();
			int result = pckManager.checkPermission(modePermission, pkgName);

			if(result != PackageManager.PERMISSION_GRANTED){
				return false;
			}else {
				return true;
			}
		}
		/**
		 * Runs its body only on every MAXEXECUTE_NUM-th call. Calls 1 to 9 return early, the 10th
		 * sends and resets the counter, which at 500 ms per tick is about every 5 s. The focus
		 * app's token and play status are sent when its token is positive; otherwise token 0 is
		 * sent.
		 */
		protected void checkMeidaPlayerStatus(){
			
			if(++icount < MAXEXECUTE_NUM){
				return;
			}
			String name = ExtBaseService.getFocusAppName();
			if(name != null){
				int i = 0;
				i = ExtBaseService.AddRecToAppTokenList(name);
				if(i > 0){
					SmartPhonePFEventSender.instance().setmAppToken(i);
					int status = ExtBaseService.GetPlayStatus(name);
					SmartPhonePFEventSender.instance().setmMediaPlayStatus(status);
					SmartPhonePFEventSender.instance().sendMeidaSmartPhoneStatus();
				}else {
					SmartPhonePFEventSender.instance().setmAppToken(0);
					SmartPhonePFEventSender.instance().sendMeidaSmartPhoneStatus();
				}
			}else {
				SmartPhonePFEventSender.instance().setmAppToken(0);
				SmartPhonePFEventSender.instance().sendMeidaSmartPhoneStatus();
			}
			icount = 0;
		}
		
		private final int WaitMaxCount = 5;
		private int icount = 0;
		/**
		 * Accessory type 8 adds the foreground status report; otherwise the sequence is the same.
		 * The snapshot is refreshed first. Exit cleanup runs only up to Lollipop.
		 */
		private Runnable mMonitorRunnable = new Runnable() {
			@Override
			public void run() {
				
				if(SmartPhonePFEventSender.getAccessorytype() == 8){
					checkFrontAplInfo();
					if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP ) {
						checkExitProcess();
					}
					checkMeidaPlayerStatus();
					checkSmartphoneForegroundStatus();
					setActiveApp();
					checkForegroundApp();
					// Posting after the work means the period is 500 ms plus the time the checks
					// took.
					getHandler().postDelayed(mMonitorRunnable, MONITOR_INTERNAL);
				}
				else {
					checkFrontAplInfo();
					if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP ) {
						checkExitProcess();
					}
					checkMeidaPlayerStatus();
					setActiveApp();
					checkForegroundApp();
					getHandler().postDelayed(mMonitorRunnable, MONITOR_INTERNAL);
				}
			}
		};

		/**
		 * Guards mFrontAplInfo, which the monitor thread writes and isFrontApl callers read
		 * through getFrontAplInfo.
		 */
		private Object mLock = new Object();
		protected FrontAplInfo mFrontAplInfo = new FrontAplInfo();
	}

	/**
	 * Snapshot holder whose package name is null and uid is 0 until a poll fills them; copyTo
	 * writes both fields into the caller's instance.
	 */
	class FrontAplInfo {
		public String packageName;
		public int uid;

		public void copyTo(FrontAplInfo info) {
			info.packageName = (packageName == null) ? null : new String(packageName);
			info.uid = uid;
		}
	}

	/**
	 * Compares the number of packages from AplContentFilter with the last count. The first call
	 * only records it. A later size change broadcasts the AppsChanged action. Swapping one app for
	 * another at the same count sends nothing.
	 */
	public void checkAppsChanged() {
		List<Filter.PackageInfoWrap> mApps = new AplContentFilter()
				.getPackageInfos(mContext);
		if (null == mApps)
		{
			return;
		}

		if(mAppsCount==-1)
		{
			mAppsCount = mApps.size();
		}
		else if(mAppsCount!=mApps.size())	{
			Intent intent=new Intent();
			intent.setAction("com.pset.extscreenevent.app.AppsChanged");
			mContext.sendBroadcast(intent);
			mAppsCount=mApps.size();
		}
		return;
	}
	
	/**
	 * Static and shared by all instances: the last package seen in usage events, starting as "".
	 */
	static String mPkgName = "";
	/**
	 * Created on first use in checkForegroundApp and released in stop.
	 */
	private PowerManager.WakeLock    mWL = null;
	/**
	 * -1 means checkAppsChanged has not counted yet, so its first call cannot broadcast.
	 */
	private int mAppsCount = -1;
	
	/**
	 * Set by start and read by the static getForegroundTaskInfo, which returns null while any of
	 * them is null.
	 */
	protected static PackageManager	mPm = null;
	protected static ActivityManager	mAm = null;
	protected static Context mContext = null;
	private FrontAplMonitorThread monitor = null;

	protected static final int TOP_TASK = 1;
    protected static final int MAX_TASK_COUNT = 99;
    /**
     * Delay between the end of one poll and the start of the next.
     */
    protected static final int MONITOR_INTERNAL = 500; // 500ms
    protected static final String MONITOR_THREAD_NAME = "FrontApl Monitor";
    /**
     * Keyboard packages whose active state setActiveApp preserves.
     */
    public static final String CARKEYBOARD_PACKAGENAME_STRING = "jp.selvedex.mbg.appradio.carkeyboard";
    public static final String LINKWITHKEYBOARD_PACKAGENAME_STRING = "jp.selvedex.linkwithkeyboard.pb.atok";
    public static final String KEYBOARDHANDLER_PACKAGENAME_STRING = "com.pioneer.keyboard";
    /**
     * Analytics event name logged when setActiveApp runs without a service.
     */
    public static final String SERVICE_Null_NAME = "FrontAplMonitor_Service_Null";
    
    /*sound category setting*/
    public static final int SOUND_CATEGORY_SOLO_SOUND = 1;
    public static final String SOUND_CATEGORY_SOLO_SOUND_STRING = "solo_sound";
    public static final int SOUND_CATEGORY_MIX_SOUND  = 2;
    public static final String SOUND_CATEGORY_MIX_SOUND_STRING = "mix_sound";
    /**
     * Category 3 is reachable only through the "no_sound" meta-data value or an answer of 3 from
     * the service.
     */
    public static final int SOUND_CATEGORY_NO_SOUND   = 3;
    public static final String SOUND_CATEGORY_NO_SOUND_STRING = "no_sound";
    public static final int DefaultSoundCategory      = SOUND_CATEGORY_SOLO_SOUND;
    
}
