/*
 * Shows the general settings screen: it picks a layout for the current
 * DeviceInfoLoader.screenType, reads two flags from the "setting_infos" preferences, and fills a
 * list with a GeneralSettingAdapter whose taps go to a GeneralSettingItemClick. The activity
 * registers itself with the application object in onCreate and unregisters in onDestroy, so those
 * two calls must stay paired.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

/**
 * Class Name: GeneralSetting
 * Description: One of setting menu item activity
 *
 *
 */
public class GeneralSetting extends Activity {
	// ///////////////////// Constant String//////////////////
	public static final String data_upload_privacy_policy = "http://www.carfeeds.example/carfeeds/AppRadio2/license/Privacypolicy_index.html";



	boolean dataUpload = false;
	boolean publicMode = false;

	SharedPreferences preferences;

	// ///////////////////// override method////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each screen type has its own layout, except types 5 and 6, which share the 1920x1080
		// one. Any value not listed, negatives included, falls to the 2560x1440 layout.
		switch (DeviceInfoLoader.screenType) {
		case 0:
			setContentView(R.layout.general_setting_800x480);
			break;
		case 1:
			setContentView(R.layout.general_setting);
			break;
		case 2:
			setContentView(R.layout.general_setting_960x540);
			break;
		case 3:
			setContentView(R.layout.general_setting_1280x720);
			break;
		case 4:
			setContentView(R.layout.general_setting_1184x720);
			break;
		case 5:
			setContentView(R.layout.general_setting_1920x1080);
			break;
		case 6:
			setContentView(R.layout.general_setting_1920x1080);
			break;
		default:
			setContentView(R.layout.general_setting_2560x1440);
			break;
		}

		// Both flags default to false when their keys were never written. "setting_infos" is the
		// same store that LaunchThroughSetting and NotificationStatusSetting read.
		preferences = this.getSharedPreferences("setting_infos",
				MODE_PRIVATE);
		publicMode = preferences.getBoolean("PUBLIC_MODE", false);
		dataUpload = preferences.getBoolean("DATA_UPLOAD", false);

        setTitle(R.string.STR_01_01_05_ID_01);
		// textViewSubTitle must exist in every layout chosen above. Otherwise findViewById returns
		// null and setText throws.
		TextView tv = (TextView) findViewById(R.id.textViewSubTitle);
		tv.setText(R.string.STR_01_01_05_ID_30);

		((AppRadiaoLauncherApp) getApplicationContext())
				.registerActivity(GeneralSetting.this);

		ListView lv = (ListView) findViewById(R.id.listViewGeneral);

		GeneralSettingAdapter mISDGListAdapter = new GeneralSettingAdapter(
				this, this);
		lv.setAdapter(mISDGListAdapter);
		// Over-scroll is turned off so the list does not glow or stretch past its ends.
		lv.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		lv.setFooterDividersEnabled(true);
		lv.setOnItemClickListener(new GeneralSettingItemClick(this));
		lv.setVisibility(View.VISIBLE);

	} // end onCreate

	/**
	 * Returning false keeps any options menu from being shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Unregistering happens before super.onDestroy and undoes the registerActivity call made in
	 * onCreate.
	 */
	@Override
	protected void onDestroy() {
		((AppRadiaoLauncherApp) getApplicationContext())
				.unregisterActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
