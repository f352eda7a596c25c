/*
 * Lists photo folders. onCreate picks a screen layout and the matching row layout by
 * DeviceInfoLoader.screenType. It then has PhotoManager scan the photos and supply the folder
 * list, the group bitmaps and all items, and only then builds GroupAdapter and GroupClickListener,
 * which receive this activity. onResume sends the user to GateWayConnect under the same conditions
 * as the thumbnail grid. onDestroy releases item thumbnails and recycles the group bitmaps.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class PhotoGroupActivity extends BaseActivity {
	Context context;
	private PhotoManager scanner;
	ArrayList<String> groups = new ArrayList<String>();
	/**
	 * Holds the Bitmaps returned by getGroupThumbnails; onDestroy recycles each one that is not
	 * already recycled.
	 */
	ArrayList<Bitmap> groupNames = new ArrayList<Bitmap>();
	ArrayList<PhotoItem> thumbnails = new ArrayList<PhotoItem>();
	private GroupAdapter adapter;
	/**
	 * Row layout id chosen together with the screen layout; screenType 6 reuses the 1920 layouts.
	 */
	int itemLayout = 0;
	int unusedCounter = 0;
	boolean drivingRestricted = false;

	private AppRadiaoLauncherApp app;

	/**
	 * 初期化処理
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		app = (AppRadiaoLauncherApp)getApplicationContext();
		app.registerActivity(this);

		setTitle(R.string.STR_01_07_01_ID_01);
		if (1 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_group854);
			itemLayout = R.layout.photo_group_item854;
		} else if (0 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_group800);
			itemLayout = R.layout.photo_group_item800;
		} else if (2 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_group960);
			itemLayout = R.layout.photo_group_item960;
		} else if (3 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_group1280);
			itemLayout = R.layout.photo_group_item1280;
		} else if (4 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_group1184);
			itemLayout = R.layout.photo_group_item1184;
		} else if (5 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_group1920);
			itemLayout = R.layout.photo_group_item1920;
		} else if (6 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_group1920);
			itemLayout = R.layout.photo_group_item1920;
		} else {
			setContentView(R.layout.photo_group2560);
			itemLayout = R.layout.photo_group_item2560;
		}

		// loadPhotos has to run before the getters below, which read what it loaded.
		scanner = new PhotoManager();
		scanner.setContext(this);
		scanner.loadPhotos();
		groups = scanner.getFolders();
		groupNames = scanner.getGroupThumbnails();
		thumbnails = scanner.getPhotos();

		ListView lv = (ListView)findViewById(R.id.photoGroupListView);
		// Created after groups, groupNames and thumbnails are filled, because the adapter is given
		// this activity.
		adapter = new GroupAdapter(this, this);
		lv.setAdapter(adapter);
		GroupClickListener groupClicklistenr = new GroupClickListener(this);
		lv.setOnItemClickListener(groupClicklistenr);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown on this screen.
		return false;
	}

	/*
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		ExtScreenLog.debug("PhotoGroupActivity_onDestroy_in ");

		if (scanner != null) {
			scanner.releaseBitmaps();
		}

		// Releases each item's thumbnail before clearing the list, so the bitmaps are not left
		// held by the items.
		if(null != thumbnails && !thumbnails.isEmpty()){
			for (int i=0; i<thumbnails.size(); i++) {
				((PhotoItem)thumbnails.get(i)).releaseThumbnail();
			}
			thumbnails.clear();
		}
		if(null != groupNames && !groupNames.isEmpty()){
			for (int i = 0; i<groupNames.size(); i++) {
				if (!((Bitmap)groupNames.get(i)).isRecycled()) {
					((Bitmap)groupNames.get(i)).recycle();
				}
			}
			groupNames.clear();
		}

		// app can still be null if onCreate did not get as far as assigning it.
		if (app != null) {
			app.unregisterActivity(this);
		}
		super.onDestroy();
		ExtScreenLog.debug("PhotoGroupActivity_onDestroy_out ");
	}

	/**
	 * Is called when the screen will be resumed.<BR>
	 * @param None
	 * @return None
	 */
	@Override
	public void onResume(){
		ExtScreenLog.debug("PhotoGroupActivity_onResume_in ");
		super.onResume();

		// Reset on every resume, so a previous driving state is not carried over.
		drivingRestricted = false;

		// Same redirect rule as the grid: not a third-party build, debug flag off, status 0, and
		// no device connected.
		if (!getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty)
				&& (!App_Debug_MainMenu.isToLauncherHome()) 
				&& DeviceBridge.getCurrentStatus() == 0 
				&& !DeviceBridge.isDeviceConnected()) {

			Intent intent = new Intent();
			intent.setClass(this, GateWayConnect.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			ExtScreenLog.debug("PhotoGroupActivity_onResume_out ");
		}
	}
}
