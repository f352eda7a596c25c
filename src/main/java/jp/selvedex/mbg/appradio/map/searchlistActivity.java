/*
 * Screen that lists search results taken from the main map activity, with its own search box,
 * voice button and clear button. A static instance lets other screens find the live screen:
 * onCreate sets it and finish clears it. onCreate picks layouts by DeviceInfoLoader.screenType and
 * loads the current results, and updateList reloads them later. onResume either redirects to
 * GateWayConnect or registers this screen with PioneerKitDispatcher, AdvancedAppModeManager and
 * VoiceRecognitionManager. onPause clears the two search-list registrations and stops voice
 * recognition.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AdvancedAppModeManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.common.SelectionCallback;
import jp.selvedex.mbg.appradio.common.VoiceRecognitionManager;

public class searchlistActivity extends BaseActivity implements SelectionCallback {
	/**
	 * SearchListOpenListener reads this through getInstance to choose its intent flags.
	 */
	private static searchlistActivity instance;
	/**
	 * Set true by onSelected after a voice result is searched; other code can read and reset it
	 * through the getter and setter.
	 */
	boolean isSearchInList;
	SearchResultAdapter adapter;
	/**
	 * The row layout, chosen along with the screen layout in onCreate and handed to the adapter.
	 */
	private int itemLayoutId;
	/**
	 * The last results read from the main map activity; it stays null while that activity is
	 * absent.
	 */
	private ArrayList searchResult;

	public searchlistActivity() {
		isSearchInList = false;
	}

	public static searchlistActivity getInstance() {
		return instance;
	}

	/**
	 * Clearing instance before finishing makes getInstance return null for a screen that is
	 * closing.
	 */
	public void finish() {
		instance = null;
		super.finish();
	}

	public boolean getIsSearchInList() {
		return isSearchInList;
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);
		// screenType values 0, 2, 3 and 4 pick sized layouts; any other value, including 1, falls
		// back to the default pair.
		if (DeviceInfoLoader.screenType == 0) {
			itemLayoutId = R.layout.map_search_list_item_800;
			setContentView(R.layout.map_search_list_800);
		} else if (2 == DeviceInfoLoader.screenType) {
			itemLayoutId = R.layout.map_search_list_item_960;
			setContentView(R.layout.map_search_list_960);
		} else if (3 == DeviceInfoLoader.screenType) {
			itemLayoutId = R.layout.map_search_list_item_1280;
			setContentView(R.layout.map_search_list_1280);
		} else if (4 == DeviceInfoLoader.screenType) {
			itemLayoutId = R.layout.map_search_list_item_1184;
			setContentView(R.layout.map_search_list_1184);
		} else {
			itemLayoutId = R.layout.map_search_list_item;
			setContentView(R.layout.map_search_list);
		}
		instance = this;
		AndroidStyleMainMapActivity mainmapactivity = AndroidStyleMainMapActivity
				.getInstance();
		EditText edittext = (EditText) findViewById(R.id.EditTextSearch);
		edittext.setOnEditorActionListener(new SearchEditorActionListener(
				this, edittext, mainmapactivity));
		edittext.addTextChangedListener(new SearchTextWatcher(this));
		adapter = new SearchResultAdapter(this, itemLayoutId);
		adapter.mode = 2;
		ListView listview = (ListView) findViewById(R.id.map_search_list_view);
		// Without a main map, searchResult keeps its null start and setResults is skipped.
		if (mainmapactivity != null)
			searchResult = mainmapactivity.getSearchResult();
		if (searchResult != null)
			adapter.setResults(searchResult);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new SearchItemClickListener(this));
		EditText edittext1 = (EditText) findViewById(R.id.EditTextSearch);
		// The show button is made visible (0); the error button keeps the visibility the layout
		// gives it.
		findViewById(
				R.id.voice_map_search_list_EditTextSearch_image_button_show)
				.setVisibility(0);
		findViewById(
				R.id.voice_map_search_list_EditTextSearch_image_button_show)
				.setOnClickListener(
						new VoiceSearchClickListener(this, edittext1,
								mainmapactivity));
		findViewById(
				R.id.voice_map_search_list_EditTextSearch_image_button_error)
				.setOnClickListener(
						new ClearSearchClickListener(this, edittext1));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is displayed.
		return false;
	}

	protected void onDestroy() {
		((AppRadiaoLauncherApp) getApplicationContext())
				.unregisterActivity(this);
		VoiceRecognitionManager.getInstance().stopVoiceRecognizer(
				searchlistActivity.this);
		super.onDestroy();
	}

	protected void onPause() {
		PioneerKitDispatcher.getInstance().clearSearchListActivity();
		AdvancedAppModeManager.getInstance().clearSearchListActivity();
		VoiceRecognitionManager.getInstance().stopVoiceRecognizer(
				searchlistActivity.this);
		super.onPause();
	}

	/**
	 * Voice replies and state changes go straight to VoiceRecognitionManager, while termination
	 * goes to onReceiveVRTerminate2.
	 */
	public void onReceiveVRReply(int i, int j) {
		VoiceRecognitionManager.getInstance().onReceiveVRReply(i, j);
	}

	public void onReceiveVRStateInfo(boolean flag) {
		VoiceRecognitionManager.getInstance().onReceiveVRStateInfo(flag);
	}

	public void onReceiveVRTerminate() {
		VoiceRecognitionManager.getInstance().onReceiveVRTerminate2();
	}

	protected void onResume() {
		super.onResume();
		// Only a build not for third parties is redirected, and only when the debug launcher-home
		// switch is off, the status is 0 and no device is connected.
		if (!getApplicationContext().getResources().getBoolean(
				R.bool.isForThirdParty)
				&& !App_Debug_MainMenu.isToLauncherHome()
				&& DeviceBridge.getCurrentStatus() == 0
				&& !DeviceBridge.isDeviceConnected()) {
			Intent intent = new Intent();
			intent.setClass(this, GateWayConnect.class);
			// 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP; this screen then finishes itself.
			intent.addFlags(0x4000000);
			startActivity(intent);
			finish();
		} else {
			// Registered on each resume and cleared in onPause, so the dispatchers point at this
			// screen only while it is in the foreground.
			PioneerKitDispatcher.getInstance().setSearchListActivity(this);
			AdvancedAppModeManager.getInstance().setSearchListActivity(this);
			VoiceRecognitionManager.getInstance().setCallback(this);
		}
	}

	/**
	 * A voice result for this screen's search box: the text goes into the box and is searched,
	 * and the list stays open for the results.
	 */
	public void onSelected(String value) {
		((EditText) findViewById(R.id.EditTextSearch)).setText(value);
		AndroidStyleMainMapActivity mainmapactivity = AndroidStyleMainMapActivity
				.getInstance();
		// If the main map is gone, the text still fills the box but no search starts, and
		// isSearchInList is still set true.
		if (mainmapactivity != null)
			mainmapactivity.startSearch(value);
		isSearchInList = true;
	}

	public void setIsSearchInList(boolean flag) {
		isSearchInList = flag;
	}

	/**
	 * Re-reads results from the main map; if that activity is gone or returns null, the adapter
	 * keeps its earlier results and is only notified.
	 */
	public void updateList() {
		AndroidStyleMainMapActivity mainmapactivity = AndroidStyleMainMapActivity
				.getInstance();
		if (mainmapactivity != null)
			searchResult = mainmapactivity.getSearchResult();
		if (searchResult != null)
			adapter.setResults(searchResult);
		adapter.notifyDataSetChanged();
	}
}
