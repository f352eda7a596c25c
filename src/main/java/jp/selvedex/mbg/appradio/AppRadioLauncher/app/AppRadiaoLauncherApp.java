/*
 * Application object that, when a process starts, initialises the SDKs, PioneerKit and device-info
 * settings, stores the application context statically and queues configuration loading on its own
 * HandlerThread. In the launcher process it first loads the recommended-app list. It also tracks
 * registered activities so finishAllActivities can close them together, and keeps an active flag
 * behind setActive and isActive. isLauncherProcess, isLauncherPackage and isDopPackage read the
 * static context, so they work only after onCreate has set it.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.facebook.FacebookSdk;

import java.io.InputStream;
import java.util.ArrayList;

import jp.selvedex.ce.aam2.AAM2Kit.protocoldispacher.AAM2ServerApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;
import jp.selvedex.mbg.appradio.recommend.RecommendFileUtil;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class AppRadiaoLauncherApp extends AAM2ServerApp{
    private HandlerThread                   handlerThread                   = null;
    String 
    deviceInfoFileName = "DeviceInfo.xml";
    
    static private Context appContext = null;
    
    /**
     * Matches this process's pid against the running process list; returns null when no entry
     * matches.
     */
    public static String getProcessName(Context context) {
	    int pid = android.os.Process.myPid();
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
	        if (processInfo.pid == pid) {
	            return processInfo.processName;
	        }
	    }
	    return null;
	}
    
    /**
     * True only when the process name exactly equals one of the two launcher package names; any
     * other or null name gives false.
     */
    public static boolean isLauncherProcess() {
    	String procName = getProcessName(getAppContext());
    	if((procName != null && procName.contentEquals("jp.selvedex.mbg.appradio.AppRadioLauncher")) ||
    			(procName != null && procName.contentEquals("jp.selvedex.mbgdop.appradio.AppRadioLauncher"))){
    		return true;
    	}
    	return false;
    }
    
    public static Context getAppContext(){
        return appContext;
    }
    
    /**
     * Checks the package name, which is the same in every process of the app.
     */
    public static boolean isLauncherPackage() {
        if(appContext.getPackageName().contentEquals("jp.selvedex.mbg.appradio.AppRadioLauncher"))
        {
            return true;
        }
        return false;
    }
    
    public static boolean isDopPackage() {
        if(appContext.getPackageName().contentEquals("jp.selvedex.mbgdop.appradio.AppRadioLauncher"))
        {
            return true;
        }
        return false;
    }


    /**
     * Raw list of registered activities; add ignores duplicates and remove ignores absent entries.
     */
    ArrayList activities = new ArrayList();
    public void registerActivity(Activity activity){
        if(!activities.contains(activity)){
            activities.add(activity);
        }
    }
    
    AppRecommendManager recommendManager = AppRecommendManager.getInstance();

    private boolean active = true;
    public void setActive(boolean state){
        active = state;
    }
    public void unregisterActivity(Activity activity){
        if(activities.contains(activity)){
            activities.remove(activity);
        }
    }
    /**
     * Entries are not removed here; each activity drops out only when it unregisters itself, as
     * the activities here do in onDestroy, which runs after this loop.
     */
    public void finishAllActivities(){
        for(Activity activity : (ArrayList<Activity>) activities){
            activity.finish();
        }
    }

    public boolean isActive(){
        return active;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        FacebookSdk.sdkInitialize(getApplicationContext());
        
        GateWayConnect.startPioneerKit(this);
        
        DeviceInfoLoader.leftOffset = 0;
        DeviceInfoLoader.rightOffset = 0;
        DeviceInfoLoader.topOffset = 0;
        DeviceInfoLoader.bottomOffset = 0;
        
        ExtScreenLog.tag = "AppRadiaoLauncher";
        ExtScreenLog.debug("demoApp: PID: " + android.os.Process.myPid() + "\tUID: " + android.os.Process.myUid()+"\t"+Thread.currentThread().getName() );
        
        // Must be set before isDopPackage and isLauncherProcess below, which both read appContext.
        appContext = getApplicationContext();
        // The DOP package downloads device info from a different base URL.
        if(isDopPackage()) {
            DeviceInfoLoader.getInstance().setBaseUrl("http://files.example/LinkwithAutomaker/AdditionalFileServer/Android/");
        } else {
            DeviceInfoLoader.getInstance().setBaseUrl("http://files.example/AppRadio2/AdditionalFileServer/Android/");
        }
        DisplayUtils dis = new DisplayUtils();
        DeviceInfoLoader.screenType = dis.getScreenSizeCategory(this);
        
        String downloadUrl = DeviceInfoLoader.getInstance().getDownloadUrl();
        String deviceName = Build.MODEL;
        
        if(handlerThread == null){
            handlerThread = new HandlerThread("Runable");
            handlerThread.start();
        }
        
        // Recommendation data is parsed only in the launcher process; a local apps-info file, when
        // present, turns on override mode and its path becomes the key.
        if(isLauncherProcess()){
            InputStream appsInfo = null;
            appsInfo = RecommendFileUtil.openAppsInfo(this);
            String key = null;
            if(appsInfo != null){
                recommendManager.setOverride(true);
                key = RecommendFileUtil.getAppsInfoPath(this);
            }
            // Pending lists and the server key are applied only when parsing succeeds; with no
            // local file the stream and key are both null.
            if(recommendManager.parseAppXml(this, appsInfo, key)){
                recommendManager.applyPendingLists();
                recommendManager.setServerKey(key);
            }
        }
        
        // Runs on the HandlerThread's looper, not the main thread, with the device model and the
        // URL built from the base URL set above.
        ConfigLoadTask task = new ConfigLoadTask(this, deviceName, downloadUrl);
        new Handler(handlerThread.getLooper()).post(task);
        
        App_Debug_MainMenu.setToLauncherHome(getApplicationContext().getResources().getBoolean(R.bool.isForLauncherHome));
        
        // File exception logging stays off unless this debug preference turns it on; the same flag
        // goes to DeviceBridge and ExceptionLogManager.
        String shareprefName ="jp.appradio.extdevice.service.debugsetting";
        SharedPreferences tmpPref = getSharedPreferences(shareprefName, MODE_PRIVATE);
        boolean write_filelog=
                tmpPref.getBoolean("Save Exception log",false);
        DeviceBridge.setDeviceOption(write_filelog);
        ExceptionLogManager.getInstance().configure(getApplicationContext(), write_filelog);
    }

    @Override
    public void onTerminate(){
        super.onTerminate();
    }
    
}
