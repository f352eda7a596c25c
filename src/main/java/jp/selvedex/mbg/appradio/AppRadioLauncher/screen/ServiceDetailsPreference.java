/*
 * Preference screen that shows details of one running service, named by package and class in the
 * launching intent's extras. findRunningService looks the service up among running services, and
 * refreshSummaries fills the read-only rows and the start/stop item from that result. While the
 * service runs, the start/stop item depends on how many other running processes hold a permission
 * or metadata flag picked by AppRecommendManager's app list mode. After onStop, the next onResume
 * looks up the service again and refreshes the rows.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.format.DateUtils;
import android.view.Menu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;

public class ServiceDetailsPreference extends PreferenceActivity {

	public static final String PKG = "package_name";
	public static final String CLS = "class_name";
	/**
	 * Declared alongside PKG and CLS, but only PKG and CLS are read here.
	 */
	public static final String RUN_SERVICE = "run_service";

	private String serviceClass;
	private String servicePackage;
	/**
	 * Set in onStop so the next onResume looks the service up again; the first resume skips this
	 * because onCreate has already done it.
	 */
	private boolean needsRefresh = false;
	/**
	 * Null means the service was not found running; refreshSummaries derives serviceRunning from
	 * this.
	 */
	ActivityManager.RunningServiceInfo serviceInfo;
	boolean serviceRunning;

	Preference.OnPreferenceClickListener startStopListener = new ServiceToggleListener(this);

	/**
	 * Counts running processes, other than this app, that hold the permission or the true metadata
	 * flag for the current mode. Mode 1 uses the ADVANCED_APPMODE pair, and mode 2 or any other
	 * value uses the AAM2 pair.
	 */
	private int countPermittedProcesses(Context context) {
		PackageManager packageManager = context.getPackageManager();
		List<ActivityManager.RunningAppProcessInfo> procList =
				((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
		            .getRunningAppProcesses();
		List<ActivityManager.RunningAppProcessInfo> filteredProcList = null;

		String myPackageName = context.getPackageName();

		AppRecommendManager recommendManager = AppRecommendManager.getInstance();
		String aavPermission;
		String aavMetaData;
		if (recommendManager.getAppListMode() == 1) {
			aavPermission = "pioneer.permission.appradio.ADVANCED_APPMODE";
			aavMetaData = "pioneer_supported_aam";
		} else if (recommendManager.getAppListMode() == 2) {
			aavPermission = "pioneer.permission.appradio.AAM2";
			aavMetaData = "pioneer_supported_aam2";
		} else {
			aavPermission = "pioneer.permission.appradio.AAM2";
			aavMetaData = "pioneer_supported_aam2";
		}
		filteredProcList = filterPermittedProcesses(
				packageManager, procList, aavPermission, myPackageName, aavMetaData);

		return filteredProcList == null ? 0 : filteredProcList.size();
	}

	private List<ActivityManager.RunningAppProcessInfo> filterPermittedProcesses(
			PackageManager packageManager, List<ActivityManager.RunningAppProcessInfo> procList,
			String aavPermission, String myPackageName, String aavMetaData) {

		List<ActivityManager.RunningAppProcessInfo> filteredProcList =
				new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
			if (procInfo == null) {
				continue;
			}
			// The process name is used as the package name for both checks.
			String packageName = procInfo.processName;
			if ((hasPermissionOrMeta(
					packageManager, aavPermission, packageName, aavMetaData)) &&
					(!myPackageName.contentEquals(packageName))
			) {
				filteredProcList.add(procInfo);
			}
		}
		return filteredProcList;
	}

	final void refreshSummaries() {
    	serviceRunning = serviceInfo != null;

        Preference startService = findPreference("start_service");
		if (serviceRunning) {
        	// With the service running and at least one permitted process, the item reads "stop"
        	// but is disabled. The kit is started and the service looked up again. With none, the
        	// item stays enabled with an empty summary.
        	if (countPermittedProcesses(this) > 0) {
    	        startService.setTitle(R.string.service_stop);
    	        startService.setSummary(R.string.service_stopSummary);
    	        startService.setEnabled(false);
    	        GateWayConnect.startPioneerKit(this);
    	        serviceInfo = findRunningService();
    		} else {
        		// 0 process available
    	        startService.setEnabled(true);
    	        startService.setTitle(R.string.service_stop);
    	        startService.setSummary("");
    		}
		} else {
	        startService.setTitle(R.string.service_start);
	        startService.setEnabled(true);
		}
        startService.setOnPreferenceClickListener(startStopListener);

        // The detail rows below are disabled so they only display values.
        Preference pckName = findPreference("pck_name");
        if (serviceRunning) {
            pckName.setSummary(serviceInfo.service.getPackageName());
        } else {
            pckName.setSummary(R.string.service_no_start);
        }
        pckName.setEnabled(false);

        Preference processName = findPreference("process_name");
        if (serviceRunning) {
            processName.setSummary(serviceInfo.process);
        } else {
            processName.setSummary(R.string.service_no_start);
        }
        processName.setEnabled(false);

        Preference startedTime = findPreference("started_time");
        if (serviceRunning) {
            startedTime.setSummary(
            		DateUtils.formatElapsedTime((SystemClock.elapsedRealtime() - serviceInfo.activeSince) / 1000));
        } else {
            startedTime.setSummary(R.string.service_no_start);
        }
        startedTime.setEnabled(false);

        Preference clientCount = findPreference("client_count");
        if (serviceRunning) {
            clientCount.setSummary(String.valueOf(serviceInfo.clientCount));
        } else {
        	clientCount.setSummary(R.string.service_no_start);
        }
        clientCount.setEnabled(false);

        Preference crashCount = findPreference("crash_count");
        if (serviceRunning) {
            crashCount.setSummary(String.valueOf(serviceInfo.crashCount));
        } else {
            crashCount.setSummary(R.string.service_no_start);
        }
        crashCount.setEnabled(false);
    }

	/**
	 * 指定パッケージが指定のパーミッションを得ているかを調べる。
	 *
	 * <ul>
	 * <li>指定パーミッションが許可されているか。</li>
	 * <li>指定メタデータが true に設定されているか。</li>
	 * </ul>
	 *
	 * @param packageManager
	 * @param permission
	 * @param packageName
	 * @param metaDataName
	 * @return 以上のいずれかを満たせば {@code true}
	 */
	private boolean hasPermissionOrMeta(
			PackageManager packageManager,
			String permission,
			String packageName,
			String metaDataName
	) {

		boolean ret = false;

		// A granted permission is enough; the metadata is read only when it is not granted.
		if (packageManager.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED) {
			ret = true;
		} else {
			boolean inMetaData = false;
			ApplicationInfo appInfo = null;
			try {
				appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

			} catch (PackageManager.NameNotFoundException e) {
				// An unknown package is logged and then treated as having no metadata, so the
				// result is false.
				e.printStackTrace();
			}
			if (appInfo != null && appInfo.metaData != null) {
				// getBoolean returns false when the key is absent, so only an explicit true
				// counts.
				inMetaData = appInfo.metaData.getBoolean(metaDataName);
			}
			ret = inMetaData;
		}
		return ret;
	}


	final ActivityManager.RunningServiceInfo findRunningService() {

	    // Reads the extras on every call and stores them in fields, which stopKit later uses to
	    // build its stop intent.
	    servicePackage = getIntent().getExtras().getString(PKG);
	    serviceClass = getIntent().getExtras().getString(CLS);

	    if(servicePackage == null || serviceClass == null) {
	    	return null;
	    }

	    List<ActivityManager.RunningServiceInfo> procList =
	    		((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
	    			.getRunningServices(256);

	    Iterator<ActivityManager.RunningServiceInfo> I = procList.iterator();
	    ComponentName CN = new ComponentName(servicePackage, serviceClass);
	    ActivityManager.RunningServiceInfo RSI = null;

	    while (I.hasNext()) {
	        RSI = I.next();
	        // ComponentName equality compares both package and class, so a service with the same
	        // class in another package does not match.
	        if (RSI.service.equals(CN)) return RSI;
	    }

	    return null;
	}


	final boolean startKit() {
        GateWayConnect.startPioneerKit(this);
        // Always reports success, whatever the call does.
        return true;
	}

	final boolean stopKit() {
		GateWayConnect.stopPioneerKit(this);
		Intent serviceIntent = new Intent();
		serviceIntent.setClassName(servicePackage, serviceClass);
		// Returns stopService's result, which tells whether a running service was actually
		// stopped.
		return stopService(serviceIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppRadiaoLauncherApp appRadiaoLauncherApp = (AppRadiaoLauncherApp)getApplicationContext();
		appRadiaoLauncherApp.registerActivity(this);

		// The preferences must be loaded before refreshSummaries looks them up by key.
		addPreferencesFromResource(R.xml.service_details);

        serviceInfo = findRunningService();

    	refreshSummaries();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    return false;
	}




	@Override
	protected void onDestroy() {
		AppRadiaoLauncherApp appRadiaoLauncherApp = (AppRadiaoLauncherApp)getApplicationContext();
		appRadiaoLauncherApp.unregisterActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
	    needsRefresh = true;
		super.onStop();
	}

	@Override
	protected void onResume() {
		if (needsRefresh) {
	        serviceInfo = findRunningService();
	    	refreshSummaries();
	    	needsRefresh = false;
	    }
	    super.onResume();
	}

}
