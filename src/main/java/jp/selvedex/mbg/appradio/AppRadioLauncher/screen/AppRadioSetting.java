/*
 * Builds the app's settings screen. onCreate picks a layout by DeviceInfoLoader.screenType, fills
 * two SettingListView lists (settings and manual) with their adapters and click listeners, shows
 * the installed version name, and wires the underlined EULA and privacy-policy texts to their
 * listeners. The activity registers with the application object in onCreate and unregisters in
 * onDestroy, so the two calls must stay paired. Each time it resumes while DeviceBridge reports a
 * connected device, it hands off to OpeningActivity.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

public class AppRadioSetting extends Activity {

	/**
	 * One EulaTouchListener instance is shared by both the EULA and the privacy-policy text views,
	 * and each of those views also gets its own click listener.
	 */
	private View.OnTouchListener linkTouchListener = new EulaTouchListener(this);

	/** SharedPreferences */
	private SharedPreferences settingPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// layout per screen type
		switch (DeviceInfoLoader.screenType) {
			// Cases 0 to 6 each pick a layout named for a resolution; for example, 3 gives the
			// 1280x720 layout. Any other value, such as 7 or -1, falls to the 2560x1440 layout.
			case 0:
				setContentView(R.layout.appradiosetting_800x480);
				break;
			case 1:
				setContentView(R.layout.appradiosetting);
				break;
			case 2:
				setContentView(R.layout.appradiosetting_960x540);
				break;
			case 3:
				setContentView(R.layout.appradiosetting_1280x720);
				break;
			case 4:
				setContentView(R.layout.appradiosetting_1184x720);
				break;
			case 5:
				setContentView(R.layout.appradiosetting_1920x1080);
				break;
			case 6:
				setContentView(R.layout.appradiosetting_1794x1080);
				break;
			default:
				setContentView(R.layout.appradiosetting_2560x1440);
				break;
		}

		// The same string is set as the window title and as the text of the layout's own
		// title_text view.
		setTitle(R.string.STR_01_01_05_ID_01);
		((TextView) findViewById(R.id.title_text)).setText(R.string.STR_01_01_05_ID_01);

		AppRadiaoLauncherApp app = (AppRadiaoLauncherApp) getApplicationContext();
		app.registerActivity(this);

		SettingListView settingListView = (SettingListView) findViewById(R.id.listViewSetting);
		ListAdapter settingAdapter = new ExtraSettingListAdapter(this, this);
		settingListView.setAdapter(settingAdapter);
		settingListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		settingListView.setOnItemClickListener(new SettingItemClickListener(this));
		settingListView.setVisibility(ListView.VISIBLE);

		SettingListView helpListView = (SettingListView) findViewById(R.id.listViewManual);
		ListAdapter helpAdapter = new SettingListAdapter(this,this);
		helpListView.setAdapter(helpAdapter);
		helpListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		helpListView.setOnItemClickListener(new HelpItemClickListener(this));
		helpListView.setVisibility(ListView.VISIBLE);

		settingPrefs = getSharedPreferences("setting_infos", MODE_PRIVATE);
		PackageInfo pInfo = null;
		try {
			// Flag 0 asks only for basic package data. If the lookup throws, pInfo stays null and
			// the version view keeps whatever text the layout gives it.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView versionName = (TextView) findViewById(R.id.textView_version_name);
		if (pInfo != null) {
			versionName.setText(pInfo.versionName);
		}

		TextView textEULA = (TextView) findViewById(R.id.textView_EULA);
		// Wrapping the string in u tags and parsing it with Html.fromHtml renders the link text
		// underlined.
		textEULA.setText(Html.fromHtml("<u>" + getString(R.string.STR_01_01_05_ID_44) + "</u>"));
		textEULA.setOnTouchListener(linkTouchListener);
		textEULA.setOnClickListener(new EulaClickListener(this));

		TextView textPrivPolicy = (TextView) findViewById(R.id.textView_privacy_policy);
		textPrivPolicy.setText(Html.fromHtml("<u>" + getString(R.string.STR_01_01_05_ID_45) + "</u>"));
		textPrivPolicy.setOnTouchListener(linkTouchListener);
		textPrivPolicy.setOnClickListener(new PrivacyPolicyClickListener(this));

		ImageView imageView = (ImageView) findViewById(R.id.imageView_app_icon);
        if (AppRadiaoLauncherApp.isDopPackage()) {
        	imageView.setImageResource(R.drawable.appradio_setting_dop);
        } else {
        	imageView.setImageResource(R.drawable.appradio_setting);
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown on this screen.
		return false;
	}

	@Override
	protected void onDestroy() {
		AppRadiaoLauncherApp app = (AppRadiaoLauncherApp)getApplicationContext();
		app.unregisterActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This check runs on every resume, so coming back to this screen while a device is
		// connected starts OpeningActivity again each time.
		if (DeviceBridge.isDeviceConnected()) {
			/* start opening activity */
			Intent intent = new Intent();
			intent.setClass(this, OpeningActivity.class);
			startActivity(intent);
		}
	}

}
