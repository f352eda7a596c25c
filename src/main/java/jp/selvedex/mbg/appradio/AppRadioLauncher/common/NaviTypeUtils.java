/*
 * Works out the connected head unit's navi type and checks it against fixed code lists. The type
 * comes from DeviceBridge.getCurrentLevel. A non-zero value is saved under NaviType in the
 * jp.appradio.extdevice.type preferences. A 0, meaning no connection or no info, falls back to the
 * saved value, or to a package-dependent default when nothing has been saved. Other helpers check
 * the accessory type and the usage-stats app-op.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.common;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

public class NaviTypeUtils {

    /**
     * 8961 for the Dop package and 8194 otherwise; both sit in DisplayUtils' last group, where
     * only feature 7 is supported.
     */
    public static int getDefaultNaviType() {
        return AppRadiaoLauncherApp.isDopPackage() ? 8961 : 8194;
    }

    /**
     * Accessory type 2 allows navi types 1 and 2, and type 3 allows only 1. Every other
     * combination gives false.
     */
    public static boolean isAllowedForDevice(int naviType) {
        if (AppRadioSession.getAccessoryType() == 2) {
            switch (naviType) {
            case 1:
            case 2:
                return true;
            }

        } else if (AppRadioSession.getAccessoryType() == 3) {
            switch (naviType) {
            case 1:
                return true;
            case 2:
                return false;
            }
        } 
        
        return false; 
    }

    /**
     * Checks GET_USAGE_STATS for this process's uid and the app's package. Only MODE_ALLOWED
     * counts, so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), AppRadiaoLauncherApp.getAppContext().getPackageName());

        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Repeats getNaviType's read-and-save steps inline, then returns true only for the same code
     * set as DisplayUtils' second group. With nothing connected and nothing saved, the default
     * 8194 or 8961 is not in the list, so the result is false.
     */
    public static boolean isKnownNaviType() {
        boolean radioReceived = false;
        int naviType = DeviceBridge.getCurrentLevel();
        SharedPreferences.Editor editor = null;
        SharedPreferences prefs = AppRadiaoLauncherApp.getAppContext()
				.getSharedPreferences("jp.appradio.extdevice.type", Context.MODE_PRIVATE);
        
        if (naviType != 0) {
            editor = prefs.edit();
            editor.putInt("NaviType", naviType);
            editor.apply();
        } else {
            naviType = prefs.getInt("NaviType", getDefaultNaviType());
        }

        if (naviType == 1
                || naviType == 4 
                || naviType == 5 
                || naviType == 6 
                || naviType == 9 
                || naviType == 10 
                || naviType == 4097 
                || naviType == 4098 
                || naviType == 4099 
                || naviType == 4100 
                || naviType == 4101 
                || naviType == 4102 
                || naviType == 4103 
                || naviType == 4104 
                || naviType == 4105 
                || naviType == 8193 
                || naviType == 8196 
                || naviType == 8199 
                || naviType == 8200 
                || naviType == 8201 
                || naviType == 8202 
                || naviType == 11 
                || naviType == 12 
                || naviType == 4106 
                || naviType == 4108 
                || naviType == 4109 
                || naviType == 4110 
                || naviType == 4112 
                || naviType == 4113) {
            radioReceived = true;
        }

        return radioReceived;
    }

    /**
     * Like every helper built on getNaviType, it may save the fresh level as a side effect.
     */
    public static boolean isType4107() {
    	int naviType = getNaviType();

        if (naviType == 4107) {
            return true;
        } 
        
        return false;
    }
    
    /**
     * True for codes 1 to 4, which fall in DisplayUtils' first two groups and not in the default
     * group.
     */
    public static boolean isBasicNaviType() {
    	int naviType = getNaviType();

        if (naviType == 1
				|| naviType == 2
				|| naviType == 3
				|| naviType == 4) {
            return true;
        } 
        
        return false;
    }

    // current navi type from the device, falling back to the last stored one
    public static int getNaviType() {
        
        int naviType = DeviceBridge.getCurrentLevel();
        SharedPreferences.Editor editor = null;
        SharedPreferences prefs = AppRadiaoLauncherApp.getAppContext()
				.getSharedPreferences("jp.appradio.extdevice.type", Context.MODE_PRIVATE);
        
        // Every non-zero read is saved so the fallback stays current. apply() updates the
        // in-memory preferences at once and writes to disk asynchronously.
        if (naviType != 0) {
            editor = prefs.edit();
            editor.putInt("NaviType", naviType);
            editor.apply();
        } else {
        	naviType = prefs.getInt("NaviType", getDefaultNaviType());
        }

    	return naviType;
    }
}
