/*
 * Shows a screen whose layout depends first on isDopPackage, then on the display language, then on
 * DeviceInfoLoader.screenType. It wires the three views BT_setting_01, BT_setting_02 and
 * BT_setting_OK to listeners that receive this activity. The activity registers with the
 * application object in onCreate and unregisters in onDestroy. On each resume with a connected
 * device, it starts OpeningActivity.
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

public class BTDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The isDopPackage check comes first, so that package gets its own layouts whatever the
        // language.
        if (AppRadiaoLauncherApp.isDopPackage()) {
            // screenType 0 to 3 share one layout, 5 and 6 share the 1920 layout, and every other
            // value takes the 2560 layout. For example, screenType 4 matches no case and gets
            // bt_connect_dop_2560.
            switch (DeviceInfoLoader.screenType) {
	            case 0:
	            	setContentView(R.layout.bt_connect_dop);
	                break;
	            case 1:
	            	setContentView(R.layout.bt_connect_dop);
	                break;
	            case 2:
	            	setContentView(R.layout.bt_connect_dop);
	                break;
	            case 3:
	            	setContentView(R.layout.bt_connect_dop);
	                break;
	            case 5:
	            case 6:
	                setContentView(R.layout.bt_connect_1920_dop);
	                break;
	            default:
	                setContentView(R.layout.bt_connect_dop_2560);
	                break;
	        }
        } else {
            // Java's Locale reports Hebrew as "iw". Together with "ar" (Arabic) and "fa"
            // (Persian), these right-to-left languages get the _iw layouts, with the same
            // screenType grouping as above.
            String lang = getResources().getConfiguration().locale.getLanguage();
    		if (lang.equals("iw") || lang.equals("ar") || lang.equals("fa")) {
    	        switch (DeviceInfoLoader.screenType) {
    	            case 0:
    	            	setContentView(R.layout.bt_connect_iw);
    	                break;
    	            case 1:
    	            	setContentView(R.layout.bt_connect_iw);
    	                break;
    	            case 2:
    	            	setContentView(R.layout.bt_connect_iw);
    	                break;
    	            case 3:
    	            	setContentView(R.layout.bt_connect_iw);
    	                break;
    	            case 5:
    	            case 6:
    	            	setContentView(R.layout.bt_connect_1920_iw);
    	                break;
    	            default:
    	            	setContentView(R.layout.bt_connect_iw_2560);
    	                break;
    	        }
    		} else {
    	        switch (DeviceInfoLoader.screenType) {
    	            case 0:
    	            	setContentView(R.layout.bt_connect);
    	                break;
    	            case 1:
    	            	setContentView(R.layout.bt_connect);
    	                break;
    	            case 2:
    	            	setContentView(R.layout.bt_connect);
    	                break;
    	            case 3:
    	            	setContentView(R.layout.bt_connect);
    	                break;
    	            case 5:
    	            case 6:
    	            	setContentView(R.layout.bt_connect_1920);
    	                break;
    	            default:
    	                setContentView(R.layout.bt_connect_2560);
    	                break;
    	        }
    		}
        }

        AppRadiaoLauncherApp app = (AppRadiaoLauncherApp) getApplicationContext();
        app.registerActivity(this);

        // Every layout chosen above needs views with these three ids. findViewById returns null
        // for a missing id, and setOnClickListener would then throw.
        findViewById(R.id.BT_setting_01).setOnClickListener(new BtDialogSettingsButtonListener(this));
		findViewById(R.id.BT_setting_02).setOnClickListener(new BtDialogSettingsLinkListener(this));
		findViewById(R.id.BT_setting_OK).setOnClickListener(new BtDialogCloseListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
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

		// This runs on each resume, so coming back here while a device is connected starts
		// OpeningActivity again.
		if (DeviceBridge.isDeviceConnected()) {
			/* start opening activity */
			Intent intent = new Intent();
			intent.setClass(this, OpeningActivity.class);
			startActivity(intent);
		}
	}


}
