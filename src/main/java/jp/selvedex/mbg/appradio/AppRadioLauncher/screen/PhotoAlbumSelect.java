/*
 * Shows the photo folders as a list, choosing one of several layout sets from
 * DeviceInfoLoader.screenType. onCreate picks the activity, row and header layouts, and loads
 * folders, group thumbnails and photo items through a PhotoManager. It then builds a ListView with
 * a header and hands the activity to PhotoAlbumAdapter and PhotoAlbumItemClickListener. The
 * activity registers with the application object on create and unregisters on destroy. onDestroy
 * frees the bitmaps held by the loader, by the photo items and by the thumbnail list before the
 * activity goes away.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.Photo.PhotoItem;
import jp.selvedex.mbg.appradio.Photo.PhotoManager;

public class PhotoAlbumSelect extends BaseActivity {
	Context parentContext;
	/**
	 * Folder list as returned by PhotoManager.getFolders after the load in onCreate.
	 */
	ArrayList albums = new ArrayList();
	/**
	 * Holds Bitmap elements, since onDestroy casts each one to Bitmap and recycles it.
	 */
	ArrayList thumbnails = new ArrayList();
	private PhotoManager photoLoader = null;
	/**
	 * Holds PhotoItem elements, since onDestroy casts each one to PhotoItem to release its
	 * thumbnail.
	 */
	private ArrayList albumItems = new ArrayList();
	/**
	 * Row layout chosen by screen type, package-visible so it can be read outside this class; it
	 * stays 0 until onCreate sets it.
	 */
	int itemLayoutId = 0;
	/**
	 * Header layout chosen by screen type; it is inflated once in onCreate.
	 */
	private int headerLayoutId = 0;
	private int layoutVariant = 0;

	private PhotoAlbumAdapter photoAdapter = null;
	private AppRadiaoLauncherApp launcherApp = null;
	/**
	 * Cleared on every resume; nothing in this class sets it to true.
	 */
	boolean pendingRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		launcherApp = (AppRadiaoLauncherApp)getApplicationContext();
		launcherApp.registerActivity(this);

		// layout
		setTitle(R.string.STR_01_01_09_ID_01);
		// Screen types 0 to 6 each pick a layout set, with 5 and 6 sharing the 1920 set; any other
		// value, including negatives, falls through to the 2560 set.
		if(1 == DeviceInfoLoader.screenType){
			setContentView(R.layout.photo_album_select);
			itemLayoutId = R.layout.photo_album_select_list_item;
			headerLayoutId	= R.layout.photo_album_select_list_header;
		} else if(0 == DeviceInfoLoader.screenType){
			setContentView(R.layout.photo_album_select800);
			itemLayoutId = R.layout.photo_album_select_list_item800;
			headerLayoutId	= R.layout.photo_album_select_list_header_800x480;
		} else if(2 == DeviceInfoLoader.screenType){
			setContentView(R.layout.photo_album_select960);
			itemLayoutId = R.layout.photo_album_select_list_item960;
			headerLayoutId	= R.layout.photo_album_select_list_header_960x540;
		} else if(3 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_album_select1280);
			itemLayoutId = R.layout.photo_album_select_list_item1280;
			headerLayoutId	= R.layout.photo_album_select_list_header_1280x720;
		} else if(4 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_album_select1184);
			itemLayoutId = R.layout.photo_album_select_list_item1184;
			headerLayoutId	= R.layout.photo_album_select_list_header_1184x720;
		} else if(5 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_album_select1920);
			itemLayoutId = R.layout.photo_album_select_list_item1920;
			headerLayoutId	= R.layout.photo_album_select_list_header_1920x1080;
		} else if(6 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_album_select1920);
			itemLayoutId = R.layout.photo_album_select_list_item1920;
			headerLayoutId	= R.layout.photo_album_select_list_header_1920x1080;
		} else {
			setContentView(R.layout.photo_album_select2560);
			itemLayoutId = R.layout.photo_album_select_list_item2560;
			headerLayoutId	= R.layout.photo_album_select_list_header_2560x1440;
		}

		// read data
		photoLoader = new PhotoManager();
		photoLoader.setContext(this);
		// The folders, thumbnails and photos below are read right after this load.
		photoLoader.loadPhotos();
		albums = photoLoader.getFolders();
		thumbnails = photoLoader.getGroupThumbnails();
		albumItems = photoLoader.getPhotos();

		// List
		ListView lv = (ListView)findViewById(R.id.photoAlbumSelectListView);
		// Inflated with no parent, so the header's root layout params are not resolved against the
		// list.
		View header = LayoutInflater.from(this).inflate(headerLayoutId, null);
		TextView tv = (TextView) header.findViewById(R.id.textView_list_header);
		tv.setText(R.string.STR_01_01_09_ID_02);
		// The header is added before setAdapter, which older ListView versions require, and it
		// takes position 0, so clicked row positions are one higher than their data index.
		lv.addHeaderView(header);
		photoAdapter = new PhotoAlbumAdapter(this, this);
		lv.setAdapter(photoAdapter);
		lv.setOnItemClickListener(new PhotoAlbumItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public void onDestroy() {

		// Frees what the loader holds first, then the per-item thumbnails, then the group
		// thumbnails.
		if(photoLoader != null){
			photoLoader.releaseBitmaps();
		}

		if(albumItems != null && !albumItems.isEmpty()) {
			for(int i=0; i<albumItems.size(); i++) {
				((PhotoItem)albumItems.get(i)).releaseThumbnail();
			}
			albumItems.clear();
		}

		if(thumbnails != null && !thumbnails.isEmpty()){
			for(int i=0; i<thumbnails.size(); i++) {
				// Already-recycled bitmaps are skipped, so a bitmap shared with something freed
				// earlier is not recycled twice.
				if(!((Bitmap)thumbnails.get(i)).isRecycled()){
					((Bitmap)thumbnails.get(i)).recycle();
				}
			}
			thumbnails.clear();
		}

		// Unregisters before super.onDestroy, mirroring the registration at the start of onCreate.
		if(launcherApp != null){
			launcherApp.unregisterActivity(this);
		}
		super.onDestroy();
	}


	@Override
	public void onResume() {
		super.onResume();

		pendingRefresh = false;
	}
}
