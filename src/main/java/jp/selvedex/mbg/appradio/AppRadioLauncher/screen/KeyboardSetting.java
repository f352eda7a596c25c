/*
 * Shows the keyboard settings screen. It chooses a layout by DeviceInfoLoader.screenType, sets the
 * shared settings title and a keyboard subtitle, and lists entries through a
 * KeyboardSettingAdapter whose taps go to a KeyboardSettingItemClickListener. It registers with
 * the application object when created and unregisters when destroyed.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

/**
 * Class Name: KeyboardSetting
 * Description: One of the setting menu item activity
 * 
 *
 */
public class KeyboardSetting extends Activity {
	// ///////////////////// override method////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Screen types 5 and 6 share the 1920x1080 layout. Any other unlisted value uses the
		// 2560x1440 one.
		switch (DeviceInfoLoader.screenType) {
		case 0:
			setContentView(R.layout.keyboard_setting_800x480);
			break;
		case 1:
	         setContentView(R.layout.keyboard_setting);
			break;
		case 2:
			setContentView(R.layout.keyboard_setting_960x540);
			break;
		case 3:
			setContentView(R.layout.keyboard_setting_1280x720);
			break;
		case 4:
			setContentView(R.layout.keyboard_setting_1184x720);
			break;
		case 5:
			setContentView(R.layout.keyboard_setting_1920x1080);
			break;
		case 6:
			setContentView(R.layout.keyboard_setting_1920x1080);
			break;
		default:
		    setContentView(R.layout.keyboard_setting_2560x1440);
			break;
		}
		
		setTitle(R.string.STR_01_01_05_ID_01);
		// Every keyboard layout above must contain textViewSubTitle, or setText throws on a null
		// view.
		TextView tv = (TextView) findViewById(R.id.textViewSubTitle);
		tv.setText(R.string.STR_01_01_05_ID_28);

		((AppRadiaoLauncherApp) getApplicationContext())
				.registerActivity(KeyboardSetting.this);

		ListView lv = (ListView) findViewById(R.id.listViewKeyboardSetting);

		KeyboardSettingAdapter mISDGListAdapter = new KeyboardSettingAdapter(
				this, this);
		lv.setAdapter(mISDGListAdapter);
		lv.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		lv.setFooterDividersEnabled(true);
		
		lv.setOnItemClickListener(new KeyboardSettingItemClickListener(this));
		lv.setVisibility(View.VISIBLE);

	} // end onCreate

	/**
	 * Returning false means no options menu appears.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * This undoes the registerActivity call from onCreate, before the superclass tears the
	 * activity down.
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
