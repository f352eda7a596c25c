/*
 * Slideshow settings screen backed by the SharedPreferences file
 * "jp.appradio.extdevice.service.photosetting" under the key "PhotoSetting_Time". onCreate
 * registers the activity with the application, PioneerKitDispatcher and AdvancedAppModeManager,
 * seeds the value "3" on first run and maps the stored value to a summary string;
 * TimeChangeListener repeats that mapping on later changes, and onDestroy undoes the
 * registrations. onReceiveParkingInfo shows a modal dialog that leads back home while not parked,
 * and onResume sets full-screen mode or redirects to GateWayConnect depending on the connection
 * state.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.WindowManager;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AdvancedAppModeManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * <pre>
 * スライドショーの設定画面
 * </pre>
 */
public class SettingPreference extends PreferenceActivity {

    /**preferenceManager*/
    private PreferenceManager		preferenceManager = null;
    /**Preference オブジェクト*/
    private ListPreference            timePreference = null; 
    /**設定を保存する時間を一時的にのキー*/
    private String                  selectedTime = null;
	/**
	 * Holds the dialog on screen, if any, so a repeated not-parked notice replaces it instead of
	 * stacking a second one.
	 */
	private AlertDialog parkingDialog=null;
    /**
     * Kept so onDestroy can unregister from the same application object.
     */
    private AppRadiaoLauncherApp application;

    /* (non-Javadoc)
     * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (AppRadiaoLauncherApp)SettingPreference.this.getApplicationContext();
        // These three registrations are undone in reverse in onDestroy; adding one here needs a
        // matching removal there.
        application.registerActivity(this);
        PioneerKitDispatcher.getInstance().regPreferenceActivity(this);
        AdvancedAppModeManager.getInstance().setPreferenceActivity(this);
        //　PreferenceManager
        preferenceManager = getPreferenceManager();
        // 共有オブジェクト生成
        preferenceManager.setSharedPreferencesName("jp.appradio.extdevice.service.photosetting");
        // Preferenceウィンドウ読込み
        addPreferencesFromResource(R.xml.slide_show_setting_preference);
        // プリファレンス情報の取得
        timePreference = (ListPreference) findPreference("PhotoSetting_Time");
        // Same file name as passed to setSharedPreferencesName, so this direct access and the
        // preference UI read and write the same data.
        SharedPreferences pref = getSharedPreferences("jp.appradio.extdevice.service.photosetting", MODE_PRIVATE);

        // Seeding only when the key is absent keeps a user's earlier choice across launches.
        if(!pref.contains("PhotoSetting_Time")) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("PhotoSetting_Time", "3");
            editor.commit();
        }
        selectedTime = pref.getString("PhotoSetting_Time", "3");
        // A non-numeric stored value throws NumberFormatException here; a number not listed, e.g.
        // "7", falls to the default and shows the same summary as 2.
        switch (Integer.parseInt(selectedTime)) {
            case 2:
                timePreference.setSummary(R.string.STR_01_07_04_ID_05);
                break;
            case 3:
                timePreference.setSummary(R.string.STR_01_07_04_ID_06);
                break;
            case 5:
                timePreference.setSummary(R.string.STR_01_07_04_ID_07);
                break;
            case 10:
                timePreference.setSummary(R.string.STR_01_07_04_ID_08);
                break;
            case 20:
                timePreference.setSummary(R.string.STR_01_07_04_ID_09);
                break;
            default:
                timePreference.setSummary(R.string.STR_01_07_04_ID_05);
                break;
        }
        //　キャンセルボタンの文字列設定
        timePreference.setNegativeButtonText(R.string.STR_01_07_04_ID_10);

        // Preference変化通知リスナーの登録
        timePreference.setOnPreferenceChangeListener(new TimeChangeListener(this));     
    }

// hide option menu
    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps any options menu from being shown.
        return false;
    }
// hide option menu end	

    @Override
    public void onDestroy() {
        ExtScreenLog.debug("SettingPreference_onDestroy_in ");
        // Undoes the onCreate registrations before the activity is torn down.
        application.unregisterActivity(this);
        PioneerKitDispatcher.getInstance().unregPreferenceActivity();
        AdvancedAppModeManager.getInstance().clearPreferenceActivity();
        super.onDestroy();
        ExtScreenLog.debug("SettingPreference_onDestroy_out ");
    }

	/**
	 * When not parked and NaviTypeUtils.isKnownNaviType is false, shows a non-cancellable dialog
	 * whose only button goes to MainActivity; when not parked with a known navi type, nothing
	 * happens; when parked, any dialog is dismissed and released.
	 */
	public void onReceiveParkingInfo(boolean isParking){
		ExtScreenLog.debug("SettingPreference_onReceiveParkingInfo_in ");
		boolean iNaviParkingGo = NaviTypeUtils.isKnownNaviType();
		if(!isParking){
	        if(!iNaviParkingGo){
				// Dismisses the previous dialog first, so repeated notices leave exactly one on
				// screen.
				if(parkingDialog!=null){
					parkingDialog.dismiss();
				}
				parkingDialog = new AlertDialog.Builder(this)
				.setIcon(R.drawable.message_icon_caution)
				.setTitle(R.string.STR_01_07_04_ID_11)
				.setMessage(R.string.STR_01_07_04_ID_12)
				.setPositiveButton(R.string.STR_01_07_04_ID_13, new HomeClickListener(this))
				.create();
		        // With both cancel paths off, back and outside touches cannot close it; the user
		        // must press the home button.
		        parkingDialog.setCancelable(false);
		        parkingDialog.setCanceledOnTouchOutside(false);
				parkingDialog.show();				
	        }
		}else{
			if(parkingDialog!=null){
				parkingDialog.dismiss();
				parkingDialog = null;
			}
		}
		ExtScreenLog.debug("SettingPreference_onReceiveParkingInfo_out ");
	}
    @Override
    protected void onResume() {
    	ExtScreenLog.debug("SettingPreference_onResume_in ");
    	super.onResume();
        // Full-screen while the external device is connected, normal window otherwise.
        if(DeviceBridge.isDeviceConnected()){
        	 this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
        	this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } 
        // For a third-party build, the debug launcher-home switch or a nonzero gateway status, no
        // redirect happens; otherwise a disconnected device sends the user to GateWayConnect and
        // this screen finishes.
        if((this.getApplicationContext()).getResources().getBoolean(R.bool.isForThirdParty)
            || App_Debug_MainMenu.isToLauncherHome()
            // for GateWay経由時
            || DeviceBridge.getCurrentStatus() != 0
        ) {
        	// for 第三者
        } else if(!DeviceBridge.isDeviceConnected()){
    	        	Intent intent = new Intent();
    	            intent.setClass(this, GateWayConnect.class);
    		        //　Androidの起動フラグ
    		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		        startActivity(intent);
    		        finish();
    		        // Leaves before the exit log because the activity is finishing.
    		        return;
        }
        ExtScreenLog.debug("SettingPreference_onResume_out ");
    }	
    
}
