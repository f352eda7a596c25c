/*
 * Shows the debug preference screen and turns each checkbox tap into side effects. Those effects
 * are values saved in the shared debug-settings preference file, static flags that other classes
 * read through getters, and calls into DeviceBridge, ServiceSettings and ExceptionLogManager.
 * onCreate restores the checkbox states, some from that file and some from static fields that last
 * only while the process lives. onPreferenceTreeClick matches the tapped key against the key
 * constants, acts, then passes the click to the superclass. Some entries open other screens: the
 * HDMI matching screen, the app setting screen, and the bound-app list, which receives package
 * names through an intent extra.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.debug;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import jp.selvedex.ce.aam2.AAM2Kit.ServiceSettings;
import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.ExceptionLogManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.AppSettingPrefenrence;
import jp.selvedex.mbg.appradio.recommend.RecommendFileUtil;

public class App_Debug_MainMenu extends PreferenceActivity {

	/**
	 * Reads the same file and key that the third-party checkbox writes, so it can be called
	 * without an activity instance; it returns false until that box has been saved once.
	 */
	public static boolean IsThirdPartyShow(){
        Context context = AppRadiaoLauncherApp.getAppContext();
        SharedPreferences pref = context.getSharedPreferences(
        		"jp.appradio.extdevice.service.debugsetting",
                0
        );
        return pref.getBoolean(ThirdPartyShow_key, false);
	}
    /**
     * These values serve as preference keys looked up with findPreference, and several also serve
     * as keys in the debug-settings file, so they must match both.
     */
    public static final String UseTextServer = "Use Test Server";
    public static final String HDMIMathKey = "HDMI Matching Setting";
    public static final String Launcher_BT_Log = "BT_Log";
    public static final String DebugSetting_BTLog = "PreBTLog";
    public static final String ForLauncherHome = "ForLauncherHome";
    public static final String ShowBasicApps = "Show BasicApps";
    public static final String VRTestMode = "VR Test mode";
    public static final String SaveExceptionLog = "Save Exception log";
    public static final String AOAService_key = "ChangeToAOAService";
    public static final String ThirdPartyShow_key = "ShowThirdPartyApps";
    public static final String PDServiceLogSetting_key = "WLS/PDService LogSetting";
    public static final String AOAService_Debug = "AOAService_Debug";
    
    /**
     * The launcher-home, basic-apps and VR test flags are never written to the file, so they live
     * only in these statics and return to false when the process restarts.
     */
    private static boolean btLogEnabled = false;
    private static boolean launcherHomeEnabled = false;
    private static boolean showBasicAppsAllTime = false;
    private static boolean vrTestMode = false;
    /**
     * Starts true, but onCreate overwrites it with the saved value, which defaults to false.
     */
    public static boolean isSaveExceptionLog = true;
    private static boolean changeToAoaService = false;
    
    private String deviceInfoFileName = "DeviceInfo.xml";
    private String deviceInfoBackupFileName = "DeviceInfo.xml_backup";
    private String bindedAppListKey = null;
    
    /**
     * Returns a directory path built from the app files directory and creates that directory when
     * it is missing; a failed mkdir is not reported.
     */
    private String getXmlDirectory(Context context) {
        File applicationFile = context.getFilesDir();
        String strApplicationFileDir = applicationFile.getAbsolutePath();
        String strXmlDir = strApplicationFileDir + "xml"; 
        File fileXmlDir = new File(strXmlDir);
        if(!fileXmlDir.exists()) {
            fileXmlDir.mkdir();
        }
        return strXmlDir;
    }
    
    private void openHdmiMatchSetting() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), HDMIMatchSetting.class);
        // Brings an already open matching screen to the front rather than stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    private void applyBtLogSetting(boolean flag) {
		// The flag goes to DeviceBridge first, and btLogEnabled then records the last value sent.
		DeviceBridge.setDeviceMute(flag);
        btLogEnabled = flag;
    }
    
    public static boolean isShowBasicAppsAllTime() {
        return showBasicAppsAllTime;
    }

    public static boolean isToLauncherHome() {
        return launcherHomeEnabled;
    }

    public static void setToLauncherHome(boolean enabled) {
        launcherHomeEnabled = enabled;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);
        // Loaded before any click can arrive, because onPreferenceTreeClick compares each tapped
        // key against it.
        bindedAppListKey = this.getString(R.string.Debug_BindedAppList);
        addPreferencesFromResource(R.xml.prefenrence_debug);
        SharedPreferences pref = getSharedPreferences("jp.appradio.extdevice.service.debugsetting", 0);
        btLogEnabled = pref.getBoolean(DebugSetting_BTLog, false);
        CheckBoxPreference bt_LogPreference = (CheckBoxPreference) findPreference(Launcher_BT_Log);
        String status = Environment.getExternalStorageState();
        
        // BT logging is honored only while external storage is mounted; otherwise the flag and
        // checkbox are forced off, but the saved value in the file is left unchanged.
        if(Environment.MEDIA_MOUNTED.equals(status)) {
            bt_LogPreference.setChecked(btLogEnabled);
            if (btLogEnabled) {
            	// Only a saved true is pushed to DeviceBridge here; a saved false is shown but not
            	// sent.
            	applyBtLogSetting(btLogEnabled);
            }
            
        } else {
            btLogEnabled = false;
            bt_LogPreference.setChecked(btLogEnabled);
        }
        
    	CheckBoxPreference launcherLogPreference = (CheckBoxPreference) findPreference(ForLauncherHome);
    	// These two boxes and the VR test box below are restored from statics rather than from the
    	// file.
    	launcherLogPreference.setChecked(launcherHomeEnabled);

        CheckBoxPreference btnShowBasicApps = (CheckBoxPreference) findPreference(ShowBasicApps);
        btnShowBasicApps.setChecked(showBasicAppsAllTime);
        
        CheckBoxPreference btnUseTestServer = (CheckBoxPreference) findPreference(UseTextServer);
        String strAppVersionTitle = this.getString(R.string.Debug_Menu_AppInfo);
        strAppVersionTitle += DeviceInfoLoader.modelName;
        String strDeviceInfoTitle = this.getString(R.string.Debug_Menu_DeviceInfo);
        strDeviceInfoTitle += DeviceInfoLoader.lastUpdateDate;
        String strUseTestServerSummary = strAppVersionTitle + "\n" + strDeviceInfoTitle;
        // Only the summary is set here: the app info title plus the model name, a newline, then
        // the device info title plus the last update date.
        btnUseTestServer.setSummary(strUseTestServerSummary);

        CheckBoxPreference btnTestModeMode = (CheckBoxPreference) findPreference(VRTestMode);
        btnTestModeMode.setChecked(vrTestMode);

        // Loaded from the file and pushed to DeviceBridge each time the screen opens, so the saved
        // setting is applied again.
        isSaveExceptionLog = pref.getBoolean(SaveExceptionLog, false);
    	DeviceBridge.setDeviceOption(isSaveExceptionLog);
        CheckBoxPreference btnSaveExceptionLog = (CheckBoxPreference) findPreference(SaveExceptionLog);        
        btnSaveExceptionLog.setChecked(isSaveExceptionLog);
        
        // The AOA, third-party and PD log boxes are only displayed from the file here; their saved
        // values are not passed to ServiceSettings on create.
        boolean isChangeToAoaService = pref.getBoolean(AOAService_key, false);
        CheckBoxPreference btnChangeToaoaservice = (CheckBoxPreference) findPreference(AOAService_key);
        btnChangeToaoaservice.setChecked(isChangeToAoaService);
        
        boolean isThirdPartyShow = pref.getBoolean(ThirdPartyShow_key, false);
        CheckBoxPreference btnTPshow = (CheckBoxPreference) findPreference(ThirdPartyShow_key);
        btnTPshow.setChecked(isThirdPartyShow);
        
        boolean isPDLogSetting = pref.getBoolean(PDServiceLogSetting_key, false);
        CheckBoxPreference btPDLog = (CheckBoxPreference) findPreference(PDServiceLogSetting_key);
        btPDLog.setChecked(isPDLogSetting);
      
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
    
    @Override
    protected void onDestroy() {
        ((AppRadiaoLauncherApp) getApplicationContext()).unregisterActivity(this);
        super.onDestroy();
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen rootScreen, Preference preference) {
        // Keys are compared constant-first, so a preference with a null key matches no branch and
        // goes straight to the superclass.
        if(HDMIMathKey.equals(preference.getKey())) {
            openHdmiMatchSetting();
            
        } else if(ForLauncherHome.equals(preference.getKey())) {            
        	CheckBoxPreference btnToLauncherHome = (CheckBoxPreference) preference;
            // Only the static changes; nothing is saved, so a process restart clears it.
            launcherHomeEnabled = btnToLauncherHome.isChecked();

    	} else if(ShowBasicApps.equals(preference.getKey())) {
            CheckBoxPreference btnShowAllTimes = (CheckBoxPreference) preference;
            showBasicAppsAllTime = btnShowAllTimes.isChecked();
            
        } else if(UseTextServer.equals(preference.getKey())) {
        	// Looked up again by key; this is the same preference that was tapped.
        	CheckBoxPreference btnUseTestServer = (CheckBoxPreference) findPreference(UseTextServer);
            SharedPreferences.Editor editor2 = getSharedPreferences("jp.appradio.extdevice.service.debugsetting", 0).edit();
            editor2.putBoolean(UseTextServer, btnUseTestServer.isChecked());
            // The new server choice is saved before any cached files are touched.
            editor2.apply();

            {
            	String strAppFileName = RecommendFileUtil.getLauncherDir(App_Debug_MainMenu.this) + "/" + RecommendFileUtil.getAppsInfoFileName();
	            File fileAppFile = new File(strAppFileName);
	            // The cached apps info file is deleted, and its commit date cleared, only when the
	            // file exists.
	            if(fileAppFile.exists()) {
	            	fileAppFile.delete();
	            	RecommendFileUtil.saveCommitDate(App_Debug_MainMenu.this, null);
	            }
            }
            
	        String strDeviceBackupFileName = this.getXmlDirectory(App_Debug_MainMenu.this) + "/" + deviceInfoBackupFileName;
	        String strDeviceFileName = this.getXmlDirectory(App_Debug_MainMenu.this) + "/" + deviceInfoFileName;
            File fileBackupFile = new File(strDeviceBackupFileName);
            File fileDeviceFile = new File(strDeviceFileName);
            // The device info file is deleted only when a backup copy exists beside it; without a
            // backup it is kept.
            if(fileBackupFile.exists()) {
                fileDeviceFile.delete();
            }
            
            if(btnUseTestServer.isChecked()) {
                Toast.makeText(this, "We will get files from Test server.\nPlease restart the AppRadio.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "We will get files from Normal server.\nPlease restart the AppRadio.", Toast.LENGTH_SHORT).show();
            }
            
        } else if(Launcher_BT_Log.equals(preference.getKey())) {
            CheckBoxPreference btnBTLog = (CheckBoxPreference) preference;
            String status = Environment.getExternalStorageState();
            // With storage mounted, the new box state is applied; otherwise the box is unchecked
            // again, and either way the stored value equals btLogEnabled.
            if (Environment.MEDIA_MOUNTED.equals(status)) {
                applyBtLogSetting(btnBTLog.isChecked());
            } else {
                btLogEnabled = false;
                btnBTLog.setChecked(btLogEnabled);
            }
            SharedPreferences.Editor editor = getSharedPreferences("jp.appradio.extdevice.service.debugsetting", 0).edit();
            editor.putBoolean(DebugSetting_BTLog, btLogEnabled);
            editor.apply();

        } else if("Service Setting".equals(preference.getKey())) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), AppSettingPrefenrence.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            
        } else if(SaveExceptionLog.equals(preference.getKey())) {
            CheckBoxPreference btnSaveExceptionPreference = (CheckBoxPreference) preference;
            // Sent to DeviceBridge, then ExceptionLogManager, then the file, so the running
            // process and the next onCreate agree.
            isSaveExceptionLog = btnSaveExceptionPreference.isChecked();
            DeviceBridge.setDeviceOption(isSaveExceptionLog);

            ExceptionLogManager.getInstance().setSaveExceptionLog(getApplicationContext(), Boolean.valueOf(isSaveExceptionLog));
            SharedPreferences.Editor editor3 = getSharedPreferences("jp.appradio.extdevice.service.debugsetting", 0).edit();
            editor3.putBoolean(SaveExceptionLog, isSaveExceptionLog);
            editor3.apply();
            
        } else if(VRTestMode.equals(preference.getKey())) {            
            CheckBoxPreference btnVRTestModePreference = (CheckBoxPreference) preference;
            // Only the static keeps this, so it is lost when the process ends.
            vrTestMode = btnVRTestModePreference.isChecked();
			DeviceBridge.setDeviceSwitch(vrTestMode);
    
        } else if(bindedAppListKey.equals(preference.getKey())) {
			@SuppressWarnings("unchecked")
			ArrayList<String> bindedAppList = (ArrayList<String>) DeviceBridge.getDeviceEntries();

            // For example, with [a, self, self, b], index 1 is removed, i steps back to 0 and
            // rises to 1 again, so the second self entry is removed too, leaving [a, b].
            for (int i = 0; i < bindedAppList.size(); i++) {
                String packageName = bindedAppList.get(i);
                if (packageName.equals(getPackageName())) {
                    bindedAppList.remove(i);
                    i--;    // stay on the same index after removal
                }
            }

            // When nothing is left after filtering, a toast is shown instead of opening the list
            // screen.
            if (bindedAppList == null || bindedAppList.size() == 0) {
                Toast.makeText(getApplicationContext(), R.string.no_app_binded, Toast.LENGTH_SHORT).show();
                
            } else {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), BindedAppListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The list activity reads this extra back under the same key as a string list.
                intent.putExtra("binded_app_list", bindedAppList);
                this.startActivity(intent);
            }
        } else if(AOAService_key.equals(preference.getKey())) {
        	CheckBoxPreference btnChangeToaoa = (CheckBoxPreference) preference;
        	changeToAoaService = btnChangeToaoa.isChecked();
            SharedPreferences.Editor editor = getSharedPreferences("jp.appradio.extdevice.service.debugsetting", 0).edit();
            editor.putBoolean(AOAService_key, changeToAoaService);
            editor.apply();
            // Saved to the file before ServiceSettings is told, so the two hold the same value.
            ServiceSettings.setChangeToAoaService(changeToAoaService);
            
        } else if(ThirdPartyShow_key.equals(preference.getKey())) {
        	CheckBoxPreference btnTPShow = (CheckBoxPreference) preference;
        	boolean showTPApps = btnTPShow.isChecked();
            SharedPreferences.Editor editor = getSharedPreferences("jp.appradio.extdevice.service.debugsetting", 0).edit();
            editor.putBoolean(ThirdPartyShow_key, showTPApps);
            // Only saved here; IsThirdPartyShow reads it back from the file.
            editor.apply();
        } else if(PDServiceLogSetting_key.equals(preference.getKey())) {
        	CheckBoxPreference btnPDLog = (CheckBoxPreference) preference;
        	boolean pdLog = btnPDLog.isChecked();
            SharedPreferences.Editor editor = getSharedPreferences("jp.appradio.extdevice.service.debugsetting", 0).edit();
            editor.putBoolean(PDServiceLogSetting_key, pdLog);
            editor.apply();
            ServiceSettings.setPdServiceLogEnabled(pdLog);
        }
        // Every branch falls through to the superclass so its default click handling still runs.
        return super.onPreferenceTreeClick(rootScreen, preference);
    }
}
