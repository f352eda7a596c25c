/*
 * Splash activity that either brings back the app chosen for active mode or continues to
 * OpeningMessage, finishing itself in both cases. shouldLaunchActiveMode reads and resets one-shot
 * start flags from setting_infos; when the app was started by USB or remote apps with active mode
 * on, it brings the selected installed app to the front or launches it, then finishes every
 * registered activity. While resumed, this activity is set as the opening activity in
 * PioneerKitDispatcher and AdvancedAppModeManager.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.recommend.AppDetail;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;

public class OpeningActivity extends Activity {
    
	/**
	 * 一覧で選択されたアプリを起動するモードであれば、Launch Modeで起動
	 * 
	 * @return Activeモードを適用するとtrue
	 */
	private boolean shouldLaunchActiveMode() {
		SharedPreferences prefs = getSharedPreferences("setting_infos", Context.MODE_PRIVATE);
		boolean activeMode = prefs.getBoolean("ACTIVE_MODE", false);
		AppRecommendManager manager = AppRecommendManager.getInstance();

		// Launcher, StartUSB and onRemoteApps are one-shot flags: each is read and then reset, so
		// only the first call after they were set sees true.
		boolean isLaunch = prefs.getBoolean("Launcher", false);
		if(isLaunch){
			prefs.edit().putBoolean("Launcher", false).apply();
		}
		
		boolean isStartUSB = prefs.getBoolean("StartUSB", false);
		if(isStartUSB){
			prefs.edit().putBoolean("StartUSB", false).apply();	
		}

        boolean isRemoteApp = prefs.getBoolean("onRemoteApps", false);
        if(isRemoteApp){
            prefs.edit().putBoolean("onRemoteApps", false).apply(); 
        }
		// Read from a separate preferences file, with 8194 when no value is stored.
		int NaviType = AppRadiaoLauncherApp.getAppContext().getSharedPreferences("jp.appradio.extdevice.type", MODE_PRIVATE).getInt("NaviType", 8194);
		// Example: StartUSB true, Launcher false, ACTIVE_MODE true and a saved package name, so
		// the saved app is tried; with Launcher true it is skipped even when StartUSB is set.
		if(!isLaunch && activeMode && (isRemoteApp || isStartUSB )){
			String selectedPackage = prefs.getString("ACTIVE_MODE_PACKAGENAME", null);
			if (selectedPackage != null ) {
				List<AppDetail> aplInfoList = manager.loadSavedAppList();
				for (int i = 0; i < aplInfoList.size(); i++) {
					String packageName = aplInfoList.get(i).getPackageName();
					// アプリリスト内に選択されたアプリが存在
					if (selectedPackage.equals(packageName)) {
						if (manager.isPackageInstalled(this, packageName, 0) == true) {
							// An entry carrying the current navigation type's code is skipped, so
							// false is returned unless a later entry matches.
							if (aplInfoList.get(i).hasCode(NaviType)) {
								continue;
							}
							// An existing task is brought to the front first; a fresh launch
							// happens only when none is found.
							if(!RunningTaskToForground(this, selectedPackage))
						    {
						        launchPackage(selectedPackage, null);
						    }
							((AppRadiaoLauncherApp) getApplicationContext()).finishAllActivities();
							ActivityManager am= (ActivityManager)getSystemService(ACTIVITY_SERVICE);
							am.killBackgroundProcesses("jp.selvedex.mbg.appradio.AppRadioLauncher");
							return true;
						}
					}
				}
			}
		}
		return false;
	}
    
	/**
	 * 指定されたパッケージ名からそのアプリを起動する
	 * 
	 * @param packagename 起動したいパッケージ名
	 * @param category 利用していない
	 * @return パッケージ名が空でなければtrue、空ならfalse
	 */
	private boolean launchPackage(String packagename, String category) {
		if (packagename == null || packagename.trim().length() == 0) {
			return false;
		}
	    Intent intent = getPackageManager().getLaunchIntentForPackage(packagename);
	    if (intent == null) {
	        return true;
	    }
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	    				Intent.FLAG_ACTIVITY_CLEAR_TOP |
	    				Intent.FLAG_ACTIVITY_SINGLE_TOP |
	    				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    try {
	        startActivity(intent);
	    } catch (ActivityNotFoundException ae) {
	        ae.printStackTrace();
	    }
	    return true;
	}
	
    /**
     * Finds a running process named exactly like the package, then scans up to 1000 running tasks
     * for one whose top activity belongs to that package and restarts that activity with
     * reorder-to-front flags; returns true only when one was started.
     */
    public boolean RunningTaskToForground(Context context, String processName) {
        boolean status = false;

        if (processName != null) {
            try {
                ActivityManager activityManager = (ActivityManager)
                        context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();
                if (tasks != null) {
                    for (ActivityManager.RunningAppProcessInfo task : tasks) {
                        if (task.processName.equals(processName)) {

                            List<ActivityManager.RunningTaskInfo> tmptask = activityManager.getRunningTasks(1000);
                            if (tmptask == null) {
                                break;
                            }
                            for (ActivityManager.RunningTaskInfo taskinner : tmptask) {
                                String pkg = taskinner.topActivity.getPackageName();

                                if (task.processName.contentEquals(pkg)) {
                                    Intent intent = new Intent();
                                    intent.setAction(taskinner.topActivity.getPackageName());
                                    intent.setClassName(taskinner.topActivity.getPackageName(),
                                            taskinner.topActivity.getClassName());
                                    intent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK 
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                    );

                                    startActivity(intent);

                                    status = true;
                                    break;
                                } 
                            }
                            if(status == true)
                            {
                                break;
                            }
                        }
                    }
                }
            } catch (java.lang.SecurityException e) {
                e.printStackTrace();
            }
        }
        return status;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        ((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);

	    // Title and full-screen flags are set before setContentView, since requestWindowFeature
	    // must come first.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.animation_opening);
	    
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

	    // When active mode took over nothing else opens; otherwise OpeningMessage follows, and
	    // this activity finishes either way.
	    if (!shouldLaunchActiveMode()) {
        startActivity(new Intent(OpeningActivity.this, OpeningMessage.class));
        }
	    finish();
	}
	
	@Override
	protected void onDestroy() {
        ((AppRadiaoLauncherApp) getApplicationContext()).unregisterActivity(this);
	    super.onDestroy();
	}
	/**
	 * Parking events are ignored on this screen.
	 */
	public void onReceiveParkingInfo(boolean ParkingFlag) {}
	
    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause and set on resume, so the dispatchers hold this activity only while it
        // is in front.
        PioneerKitDispatcher.getInstance().clearOpeningActivity();
        AdvancedAppModeManager.getInstance().clearOpeningActivity();
    }
    @Override
    protected void onResume() {
        super.onResume();
        PioneerKitDispatcher.getInstance().setOpeningActivity(this);
        AdvancedAppModeManager.getInstance().setOpeningActivity(this);
    }

}
