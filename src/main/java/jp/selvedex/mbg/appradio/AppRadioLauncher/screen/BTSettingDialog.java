/*
 * Picks one of the bt_connect_setting layouts by package type, display language and
 * DeviceInfoLoader.screenType. It then wires the BT_setting_01, BT_setting_02 and BT_setting_OK
 * views to BtSettingDialog listeners that each receive this activity. The activity registers with
 * the application object in onCreate and must unregister in onDestroy. Whenever it resumes while
 * DeviceBridge reports a connected device, it starts OpeningActivity. Layout selection follows the
 * same grouping as BTDialog.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

public class BTSettingDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Package type is checked before language, so isDopPackage alone decides whether the _dop
        // layouts are used.
        if (AppRadiaoLauncherApp.isDopPackage()) {
            // Types 0 to 3 use the base layout and 5 and 6 the 1920 one. The default branch, which
            // also catches 4 and any unknown value such as 7, uses the 2560 one.
            switch (DeviceInfoLoader.screenType) {
	            case 0:
	            	setContentView(R.layout.bt_connect_setting_dop);
	                break;
	            case 1:
	            	setContentView(R.layout.bt_connect_setting_dop);
	                break;
	            case 2:
	            	setContentView(R.layout.bt_connect_setting_dop);
	                break;
	            case 3:
	            	setContentView(R.layout.bt_connect_setting_dop);
	                break;
	            case 5:
	            case 6:
	            	setContentView(R.layout.bt_connect_setting_1920_dop);
	                break;
	            default:
	            	setContentView(R.layout.bt_connect_setting_dop_2560);
	                break;
	        }
        } else {
            // Java's Locale gives "iw" for Hebrew. With "ar" and "fa", these right-to-left
            // languages choose the _iw layouts, while any other language, such as "en", takes the
            // plain ones.
            String lang = getResources().getConfiguration().locale.getLanguage();
    		if (lang.equals("iw") || lang.equals("ar") || lang.equals("fa")) {
    	        switch (DeviceInfoLoader.screenType) {
    	            case 0:
    	            	setContentView(R.layout.bt_connect_setting_iw);
    	                break;
    	            case 1:
    	            	setContentView(R.layout.bt_connect_setting_iw);
    	                break;
    	            case 2:
    	            	setContentView(R.layout.bt_connect_setting_iw);
    	                break;
    	            case 3:
    	            	setContentView(R.layout.bt_connect_setting_iw);
    	                break;
    	            case 5:
    	            case 6:
    	                setContentView(R.layout.bt_connect_setting_1920_iw);
    	                break;
    	            default:
    	                setContentView(R.layout.bt_connect_setting_iw_2560);
    	                break;
    	        }
    		} else {
    	        switch (DeviceInfoLoader.screenType) {
    	            case 0:
    	                setContentView(R.layout.bt_connect_setting);
    	                break;
    	            case 1:
    	                setContentView(R.layout.bt_connect_setting);
    	                break;
    	            case 2:
    	                setContentView(R.layout.bt_connect_setting);
    	                break;
    	            case 3:
    	                setContentView(R.layout.bt_connect_setting);
    	                break;
    	            case 5:
    	            case 6:
    	                setContentView(R.layout.bt_connect_setting_1920);
    	                break;
    	            default:
    	                setContentView(R.layout.bt_connect_setting_2560);
    	                break;
    	        }
    		}
        }

        // Pairs with unregisterActivity in onDestroy; both calls go through the same application
        // object.
        AppRadiaoLauncherApp app = (AppRadiaoLauncherApp) getApplicationContext();
        app.registerActivity(this);

        // findViewById returns null if the chosen layout lacks one of these ids, so every layout
        // variant above must define all three.
        findViewById(R.id.BT_setting_01).setOnClickListener(new BtSettingDialogSettingsButtonListener(this));
        findViewById(R.id.BT_setting_02).setOnClickListener(new BtSettingDialogSettingsLinkListener(this));
		findViewById(R.id.BT_setting_OK).setOnClickListener(new BtSettingDialogCloseListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	protected void onDestroy() {
		AppRadiaoLauncherApp app = (AppRadiaoLauncherApp) getApplicationContext();
		app.unregisterActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checked on every resume, so while a device stays connected, each return to this screen
		// starts OpeningActivity once more.
		if (DeviceBridge.isDeviceConnected()) {
			/* start opening activity */
			Intent intent = new Intent();
			intent.setClass(this, OpeningActivity.class);
			startActivity(intent);
		}
	}

}
