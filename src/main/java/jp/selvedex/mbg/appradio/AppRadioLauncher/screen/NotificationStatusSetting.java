/*
 * Shows the notification status settings screen. It reuses the general settings layouts and list
 * id chosen by DeviceInfoLoader.screenType, but fills the list with a NotificationStatusAdapter
 * whose taps go to a NotificationItemClickListener. It reads the BT_SHOW and AOA_SHOW flags from
 * "setting_infos", and it registers with the application object in onCreate and unregisters in
 * onDestroy.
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
 * Class Name: NotificationStatusSetting
 * Description: One of setting menu item activity 
 * 
 *
 */
public class NotificationStatusSetting extends Activity {

	boolean btShow = false;
	boolean aoaShow = false;
	
	SharedPreferences preferences;
	// ///////////////////// override method////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		
		// The general_setting layouts are used here as well, so each must hold textViewSubTitle
		// and listViewGeneral. Types 5 and 6 share one layout, and any other unlisted value gets
		// the 2560x1440 one.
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
		
		preferences = this.getSharedPreferences("setting_infos",
				MODE_PRIVATE);
		// Both defaults are true, unlike the false defaults in GeneralSetting, so both items count
		// as shown until a value has been saved.
		btShow = preferences.getBoolean("BT_SHOW", true);
		aoaShow = preferences.getBoolean("AOA_SHOW", true);
		
        setTitle(R.string.STR_01_01_05_ID_01);
		TextView tv = (TextView) findViewById(R.id.textViewSubTitle);
		// The subtitle is the only text set here that differs from the general settings screen,
		// which uses the same layouts.
		tv.setText(R.string.STR_01_01_14_ID_01);

		((AppRadiaoLauncherApp) getApplicationContext())
				.registerActivity(NotificationStatusSetting.this);

		ListView lv = (ListView) findViewById(R.id.listViewGeneral);

		NotificationStatusAdapter mISDGListAdapter = new NotificationStatusAdapter(
				this, this);
		lv.setAdapter(mISDGListAdapter);
		lv.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		lv.setFooterDividersEnabled(true);
		lv.setOnItemClickListener(new NotificationItemClickListener(this));
		lv.setVisibility(View.VISIBLE);

	} // end onCreate

	/**
	 * Returning false means no options menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Unregistering before super.onDestroy pairs with the registerActivity call in onCreate.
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

} // end of NotificationStatusSetting class
