/*
 * Runs foreground-app monitoring on its own handler thread. startPolling posts a PollTask, which
 * calls the check methods on each run and re-posts itself 500 ms later until stopPolling removes
 * it. checkForegroundApp records the current package and UID in foregroundInfo under lock, so
 * copyForegroundInfo can hand a matching pair to other threads. checkRunningProcesses reports
 * registered packages that have neither a running process nor a running service. tickTimer pushes
 * media status on every tenth run. checkTopTask turns the top task into a foreground flag, app
 * token and sound mode, and stores and sends them through AccessoryPhoneController only when one
 * of them changes.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.AoaConnection;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.AAM2MessageCodec;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.AppRegistry;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.StatusFlags;
import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

// フォアグランドアプリケーションの監視
class AppMonitorThread extends HandlerThread {
	/**
	 * Created lazily on the first getHandler call and bound to this thread's looper. getLooper
	 * returns null before the thread is started, so start must run before the first getHandler
	 * call.
	 */
	private Handler mHandler = null;

	protected Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler(getLooper());			
		}
		return mHandler;
	}
	
	
	// Sound Mode Category設定を取得
	private int getSoundCategory(String packageName ) {
		
		// A package that is not found only prints its exception and leaves ai null. That case,
		// missing meta-data, a missing key or any value other than the three names all return the
		// default 1. Otherwise mix_sound gives 2 and no_sound gives 3.
		ApplicationInfo ai  = null;
		int category =1; // solo_sound
		
		try {
			ai = FrontAppMonitor.appContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (ai != null && ai.metaData != null) {			
			Object wka = ai.metaData.get("aam2_sound_category");
			if( wka != null) {
				if(wka.equals("solo_sound")) category = 1;
				if(wka.equals("mix_sound")) category =2;
				if(wka.equals("no_sound"))  category =3;
			}
		}
		
		return category;
	}

	// 初回：ポーリング起動
	public void startPolling(Context context) {

		// ポーリング開始
		getHandler().post(pollTask);
	}
	
	// 現在のフォアグランドアプリケーション情報をコピー
	public void copyForegroundInfo(AppInfoHolder dst) {
		// Both writers of foregroundInfo hold this lock. So dst never gets a package name from one
		// update paired with a UID from another.
		synchronized (lock) {
			foregroundInfo.copyTo(dst);
		}
	}
	
	// 停止
	public void stopPolling() {		
		// Removes only pending posts of pollTask from the queue. A run already in progress is not
		// interrupted.
		getHandler().removeCallbacks(pollTask);
		
	}
	
	// 現在のフォアグランドアプリケーションを取得
	protected void checkForegroundApp() {
		if (FrontAppMonitor.activityManager != null && FrontAppMonitor.packageManager != null) {
			String pkgn = FrontAppMonitor.getForegroundPackage();
			if (pkgn != "") {
				synchronized (lock) {
					// 変化の有無
					if ((foregroundInfo.packageName == null) || !foregroundInfo.packageName.contentEquals(pkgn)) {
						foregroundInfo.packageName = pkgn;
						try {
							ApplicationInfo appInfo = FrontAppMonitor.packageManager.getApplicationInfo(pkgn, 0);
							foregroundInfo.uid = appInfo.uid;
						}
						catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						// The notice and the log happen only on a change, so the same package seen
						// on many polls gives one notice.
						ExtBaseService.forwardStringNotice(pkgn);
						AppLog.debug("Front Apl is " + pkgn + " UID: " + foregroundInfo.uid);
					}
				}
			}
		}
	}
	
	// 登録されたアプリが実行中でなければ通知
	protected void checkRunningProcesses() {
		if (FrontAppMonitor.activityManager == null || FrontAppMonitor.packageManager == null) {
			return;
		}
		ArrayList<String> registeredPackages = AppRegistry.getInstance().getRegisteredPackages();
		if (registeredPackages.size() > 0) {
			List<ActivityManager.RunningAppProcessInfo> runinfo = FrontAppMonitor.activityManager.getRunningAppProcesses();
			// With an empty process list, no registered package is checked and nothing is sent.
			if (runinfo.size() > 0) {			
				for (int i = 0; i < registeredPackages.size(); i++) {
					String processName = registeredPackages.get(i);
					for (int n = 0; n < runinfo.size(); n++) {
						String pkgn = runinfo.get(n).processName;
						if (pkgn != null && pkgn.contentEquals(processName)) {
							// Setting processName to null marks the package as found among
							// processes and skips the service search below.
							processName = null;
							break;
						}
					}
					
					if (processName != null) {
						boolean serviceRunning = false;
						// Fetched again for each registered package that has no running process,
						// and capped at 1000 services.
						List<ActivityManager.RunningServiceInfo> serviceinfo = FrontAppMonitor.activityManager.getRunningServices(1000);
						for (ActivityManager.RunningServiceInfo info: serviceinfo) {
							if (info.service.getPackageName().toString().contentEquals(processName)) {								
								serviceRunning = true;
								break;
							}
						}
						if (!serviceRunning) {
							// Sent on each poll for every registered package found in neither
							// list, so it repeats while that package stays stopped.
							ExtBaseService.sendStringEvent(processName);
						}
					}
				} 
			}
		} 
	}

	// フォアグランドアプリ探索タイマー
	protected void checkTopTask() {
		// Nothing happens until the accessory is ready, or when no running task is returned.
		if (AccessoryPhoneController.getInstance().isAccessoryReady()) {
			ActivityManager.RunningTaskInfo tsk = FrontAppMonitor.getRunningTask(FrontAppMonitor.appContext);
			if (tsk != null) {
				// The loop leaves either by break with groundinfo set or by return with no update
				// at all. The keyguard and screen-off checks come first and give 6 whatever the
				// top app is.
				int groundinfo = 0;
				
				int ix = 0;
				while (true) {
					// 画面ロック中判定
					KeyguardManager kgm = (KeyguardManager)FrontAppMonitor.appContext.getSystemService(Context.KEYGUARD_SERVICE);
					if (kgm.inKeyguardRestrictedInputMode()) {
						groundinfo = 6;
						break;
					}
					
					//　画面消灯判定
					PowerManager pm = (PowerManager)FrontAppMonitor.appContext.getSystemService(Context.POWER_SERVICE);
					if (pm != null && !pm.isScreenOn()) {
						groundinfo = 6;
						break;
					}
					
					ComponentName tp = tsk.topActivity;
					// The certify page is marked only while this class is the top activity.
					if (tp.getClassName().contentEquals("jp.selvedex.mbg.appradio.AppRadioLauncher.app.touchball")) {
						AccessoryPhoneController.getInstance().setCertifyPage(true);
					}
					else {
						AccessoryPhoneController.getInstance().setCertifyPage(false);
					}
					
					// The certify-page flag tested below was set just above from this same task's
					// top activity.
					String pkgn = FrontAppMonitor.getForegroundPackage();
					if (FrontAppMonitor.appContext.getPackageName().equals(pkgn) ) {
						StatusFlags sfs = AccessoryPhoneController.getInstance().getState();
						// Here groundinfo is 3 on the certify page while not HDMI-certified, 0 if
						// not certified, else 1.
						if (AccessoryPhoneController.getInstance().isCertifyPage() && !sfs.hdmiCertified) {
							groundinfo = 3;
						}
						else {
							if (!sfs.hdmiCertified) {
								groundinfo = 0;
							}
							else {
								groundinfo  = 1;
							}
						}
						break;
					}
					else if (AppRegistry.getInstance().isRegisteredPackage(pkgn)) {
						if (AppRegistry.getInstance().isAllowed(pkgn)) {
							groundinfo = 2;
						} else {
							groundinfo = 3;
						}
						break;
					}
					
					// An unmatched pass retries. Passes 1 to 4 re-read the keyguard, screen and
					// foreground package but reuse the same tsk, and they may return early. The
					// fifth unmatched pass ends with 0.
					ix = ix + 1;
					if (ix < 5) {
						if (FrontAppMonitor.getForegroundPackage() == "") {
							return;
						}
					}
					else {
						groundinfo = 0;
						break;
					}
				}
				
				// Read again after the loop. This value feeds both the token query and the sound
				// category.
				String packageName = FrontAppMonitor.getForegroundPackage();
				int appToken = 0;
				// appToken is queried only for 1, 2 or 3 and only while the certify page is
				// not marked; otherwise it stays 0.
				if( groundinfo == 1 || groundinfo == 2 || groundinfo == 3)
				{
					if (AccessoryPhoneController.getInstance().isCertifyPage()) {
						
					}
					else {
						appToken = ExtBaseService.queryIntByString(packageName);
					}
				}
				
				byte blastFlags;
				int preAppToken = AccessoryPhoneController.getInstance().getApplicationToken();
				blastFlags = AccessoryPhoneController.getInstance().getForegroundInfo();
				int category = getSoundCategory(packageName);
				// Example: with stored flag 2, token 7 and mode 1, a pass giving 2, 7, 1 writes
				// nothing. A pass giving token 8 instead stores all three values.
				int mode = AAM2MessageCodec.getInstance().getMode();
				// State is written, and the smartphone status sent, only when the flag, app
				// token or sound mode differs from what is stored; the same app in the same state
				// writes nothing.
				if ((blastFlags != groundinfo) || (preAppToken != appToken) || (mode != category)) {
					AccessoryPhoneController.getInstance().setApplicationToken(appToken);
					AccessoryPhoneController.getInstance().setForegroundInfo((byte)groundinfo);
					AAM2MessageCodec.getInstance().setMode(category);
					
					AppLog.debug("taskmonitor groundinfo:" + groundinfo + ",blastforeground:" + blastFlags + ",appToken:" + appToken); 
					// Values are stored and logged even when isNeedSend is false. Only the send is
					// skipped.
					if (AccessoryPhoneController.getInstance().isNeedSend()) {
						AccessoryPhoneController.getInstance().sendSmartPhoneStatus();				
					}
					StatusFlags tmp = AccessoryPhoneController.getInstance().getState();
					AoaConnection.getInstance();
					AoaConnection.writeLog("current foregroundinfo packagedata:" + tmp.packFlags(), null, 0);
				}
			}
		}
	}
	
	// 10回ごとに現在のアプリ情報を通知
	protected void tickTimer() {
		// Counts calls. The tenth call does the work and resets the count to 0, so with one call
		// per 500 ms poll the media status goes out about every 5 seconds.
		tickCount = tickCount + 1;
		if (tickCount >= 10) {
			String pkgn = ExtBaseService.getCurrentPackageName();
			if (pkgn != null) {
				int phase = ExtBaseService.queryIntByString(pkgn);
				// A positive value sets the media app token and play status; zero, a negative value
				// or no current package resets the token to 0. Every path sends the update.
				if (phase > 0) {
					AccessoryPhoneController.getInstance().setMediaAppToken(phase);						
					// phase is reused for the play flag, which is queried only after a positive
					// token.
					phase = ExtBaseService.queryFlagByString(pkgn);
					AccessoryPhoneController.getInstance().setMediaPlayStatus(phase);						
					AccessoryPhoneController.getInstance().sendMediaSmartPhoneStatus();
				} else {
					AccessoryPhoneController.getInstance().setMediaAppToken(0);
					AccessoryPhoneController.getInstance().sendMediaSmartPhoneStatus();
				}
			}else{
				AccessoryPhoneController.getInstance().setMediaAppToken(0);
				AccessoryPhoneController.getInstance().sendMediaSmartPhoneStatus();
			}
			tickCount = 0;
		}				
	}

	
	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
	}
	
	/**
	 * Only sets up state and does not start the thread. The owner must call start before
	 * startPolling, because getHandler needs the looper.
	 */
	public  AppMonitorThread(FrontAppMonitor owner, String name) {
		super(name);
		this.owner = owner;
		foregroundInfo = new AppInfoHolder(owner);
		lock = new Object();
		pollTask = new PollTask(this);
		pollInterval = 5;
		tickCount = 0;
	}
	
	final FrontAppMonitor owner;
	// 現在のフォアグランドアプリケーション
	protected AppInfoHolder foregroundInfo;
	/**
	 * Guards foregroundInfo between the polling thread and callers of copyForegroundInfo.
	 */
	private Object lock;
	Runnable pollTask;
	private final int pollInterval;
	private int tickCount;
}
