/*
 * Shows the photos of one folder as a seven-column thumbnail grid. onCreate picks a layout by
 * DeviceInfoLoader.screenType, reads the folder path from the "GROUP" extra and has PhotoManager
 * load every media item. It then keeps only photos whose parent directory ends with that path,
 * filling photoItems and photoPaths in the same order. When scrolling stops, the visible position
 * range is stored and a message with what 100 is sent to messageHandler. loadThumbnail turns a
 * MediaStore thumbnail into a 112x112 square, rotated by EXIF, kept on the item and in the static
 * mBitmapList. The menu starts a slide show over photoPaths or opens settings, and onDestroy
 * recycles those bitmaps and empties the lists.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class PhotoGridViewActivity extends BaseActivity implements OnScrollListener, OnItemClickListener {
	public static final int MOVE_TO_SETTING_RESULT = 0;
	
	GridView gridView = null;
	int photoCount = 0;
	/**
	 * Holds every item PhotoManager returned, of any media type; photoItems is the filtered subset
	 * and refers to the same PhotoItem objects.
	 */
	private ArrayList allItems = new ArrayList();
	ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
	/**
	 * Paths in the same order as photoItems; this is the list handed to the slide show.
	 */
	ArrayList photoPaths = new ArrayList();
	AsyncImageLoader itemHolder = new AsyncImageLoader();

    private PhotoManager scanner;
    private AppRadiaoLauncherApp app;
    private ThumbnailAdapter adapter;
    Handler thumbnailHandler = null;
    private static PhotoGridViewActivity currentInstance;
	private String groupPath, groupName;
	Context context;
	ImageView imageView;
	/**
	 * Static, so it is shared by all instances of this activity; each thumbnail built by
	 * loadThumbnail is added here so onDestroy can recycle it.
	 */
	public static List<Bitmap> mBitmapList = new ArrayList<Bitmap>();
	/** 駐車判定フラグ */
	private boolean drivingRestricted = false;
	private Thread thread = null;
	boolean scrolling = false;
	/**
	 * Set when scrolling goes idle; the range is inclusive at both ends.
	 */
	int firstVisiblePosition , lastVisiblePosition;


	/**
	 * Receives the what 100 messages sent from onScrollStateChanged; onDestroy removes any still
	 * pending.
	 */
	Handler messageHandler = new ThumbnailHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (AppRadiaoLauncherApp)getApplicationContext();
		app.registerActivity(this);

		// Values 0 to 6 each select a layout sized for one screen; any other value falls through
		// to the 2560 layout.
		if (1 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_thumbnail_list854);
		} else if (0 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_thumbnail_list800);
		} else if (2 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_thumbnail_list960);
		} else if (3 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_thumbnail_list1280);
		} else if (4 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_thumbnail_list1184);
		} else if (5 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_thumbnail_list1920);
		} else if (6 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_thumbnail_list1794);
		} else {
			setContentView(R.layout.photo_thumbnail_list2560);
		}

		// Must run before the title is built, because it sets groupName and fills photoItems,
		// whose size goes into the title.
		this.showThumbnails();
		gridView = (GridView)findViewById(R.id.mygridview);
		gridView.setNumColumns(7);
		adapter = new ThumbnailAdapter(this, this);

		gridView.setAdapter(adapter);
		int i = photoItems.size();

		// For example, a GROUP of "/sdcard/DCIM/Camera" with 12 matching photos gives the title
		// "Camera(12)".
		setTitle(groupName + "(" + i + ")");
		gridView.setOnScrollListener(this);
		thumbnailHandler = new RefreshHandler(this);
	}


	/**
	 * Called when the screen will be created.<BR>
	 * Gets a thumnail list for displaying thumbnail images.<BR>
	 */
	private void showThumbnails() {
		ExtScreenLog.debug("PhotoGridViewActivity_showThumbnails_in ");

		Bundle extras = new Bundle();
		// The intent must carry extras with a "GROUP" string; getExtras() returns null when there
		// are no extras, and the chained call would then throw.
		String p = getIntent().getExtras().getString("GROUP");
		groupPath = p;
		// If the path has no slash, lastIndexOf gives -1 and the whole string becomes groupName.
		int st = p.lastIndexOf("/");
		groupName = p.substring(st + 1, p.length());

		scanner = new PhotoManager();
		scanner.setContext(this);
		scanner.loadPhotos();
		allItems = scanner.getPhotos();
		collectPhotos();
		ExtScreenLog.debug("PhotoGridViewActivity_showThumbnails_out ");
	}

	private void collectPhotos() {
		ExtScreenLog.debug("PhotoGridViewActivity_getPhoto_in ");

		Iterator iter = allItems.iterator();
		while (iter.hasNext()) {
			PhotoItem p = (PhotoItem)iter.next();

			String path = p.getPath();
			int idx = path.lastIndexOf("/");
			// idx > 0 skips paths with no slash or only a leading one. The parent directory is
			// matched by suffix, so a group "/DCIM/Camera" also matches the parent
			// "/mnt/sdcard/DCIM/Camera". Only items whose media type is "photo" are kept.
			if ((idx > 0) && (path.substring(0, idx).endsWith(groupPath)) && (p.getMediaType().equals("photo"))) {
				photoItems.add(p);
				photoCount++;
				photoPaths.add(p.getPath());
			}
		}
		ExtScreenLog.debug("PhotoGridViewActivity_getPhoto_out ");
	}


	/**
	 * index is a position in photoItems. If MediaStore returns no thumbnail, nothing is stored for
	 * that item.
	 */
	final void loadThumbnail(int index) {
		ExtScreenLog.debug("PhotoGridViewActivity_getBitmap_in ");

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDither = false;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

		int rotate = 0;
		try
		{
			int rotation = 0;


			// If the EXIF data cannot be read, the exception is logged and rotate stays 0.
			int exifcode = ExifInterface.ORIENTATION_NORMAL;
			exifcode = new ExifInterface(((PhotoItem)photoItems.get(index)).getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			// Only plain 90, 180 and 270 degree tags rotate the image; mirrored or transposed
			// orientations are treated as 0.
			switch(exifcode){
			case ExifInterface.ORIENTATION_NORMAL:
				rotation = 0;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			default:
				rotation = 0;
				break;
			}
			rotate = rotation;
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		// Kind 1 is MediaStore.Images.Thumbnails.MINI_KIND. The item id must parse as a long, or a
		// NumberFormatException is thrown.
		Bitmap orgBmp = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), Long.parseLong(((PhotoItem)photoItems.get(index)).getId()), 1, opt);
		Bitmap rotateBmp = null;

		if ((orgBmp != null) && !orgBmp.isRecycled()) {
			if (rotate != 0) {
				Matrix matrix = new Matrix();  
				matrix.postRotate(rotate);   
				rotateBmp = Bitmap.createBitmap(orgBmp, 0, 0, orgBmp.getWidth(), orgBmp.getHeight(), matrix, true);  
			}

			Bitmap cuttedBmp = null;
			Bitmap scaleBmp = null;
			// Width and height come from the unrotated bitmap. Trace: a 512x384 thumbnail rotated
			// 90 becomes 384x512, so cutLen is 64. Because 64+384 >= 384, the 384 square is cut
			// from (0,0). The same image rotated 180 stays 512x384, and since 448 < 512 it is cut
			// from (64,0).
			int bmpHeight = orgBmp.getHeight();
			int bmpWidth = orgBmp.getWidth();
			int cutLen = 0;
			if(bmpWidth > bmpHeight){
				cutLen = (bmpWidth - bmpHeight)/2;
				if(rotate != 0 && rotateBmp != null) {
					if((cutLen + bmpHeight) >= rotateBmp.getWidth()) {
						cuttedBmp = Bitmap.createBitmap(rotateBmp, 0, 0, bmpHeight, bmpHeight);
					} else {
						cuttedBmp = Bitmap.createBitmap(rotateBmp, cutLen, 0, bmpHeight, bmpHeight);
					}
				} else {
					cuttedBmp = Bitmap.createBitmap(orgBmp, cutLen, 0, bmpHeight, bmpHeight);
				}
			} else if(bmpHeight > bmpWidth){
				// Portrait case. For example, an unrotated 384x512 bitmap gives cutLen 64 and a
				// 384x384 square cut from (0,64), which is the vertical centre.
				cutLen = (bmpHeight - bmpWidth)/2;
				if(rotate != 0 && rotateBmp != null) {
					if((cutLen + bmpWidth) >= rotateBmp.getHeight()) {
						cuttedBmp = Bitmap.createBitmap(rotateBmp, 0, 0, bmpWidth, bmpWidth);
					} else {
						cuttedBmp = Bitmap.createBitmap(rotateBmp, 0, cutLen, bmpWidth, bmpWidth);
					}
				} else {
					cuttedBmp = Bitmap.createBitmap(orgBmp, 0, cutLen, bmpWidth, bmpWidth);
				}
			} else {
				// Already square, so the whole bitmap is taken. createBitmap may return its source
				// itself here.
				cuttedBmp = Bitmap.createBitmap((rotate != 0 && rotateBmp != null) ? rotateBmp : orgBmp, 0, 0, bmpWidth, bmpHeight);
			}

			if (cuttedBmp != null) {
				// Every thumbnail ends up 112x112 whatever the source size.
				scaleBmp = Bitmap.createScaledBitmap(cuttedBmp, 112, 112, true);
			} else {
				scaleBmp = Bitmap.createScaledBitmap(rotateBmp, 112, 112, true);
			}

			// Each intermediate bitmap is recycled only when it is a different object from
			// scaleBmp. createScaledBitmap may return its source unchanged, and recycling it would
			// destroy the thumbnail being kept.
			if( (cuttedBmp != null) && !cuttedBmp.isRecycled() && (null != scaleBmp) && ! scaleBmp.equals(cuttedBmp)) {
				cuttedBmp.recycle();
				cuttedBmp = null;
			}
			if( (rotateBmp != null) && !rotateBmp.isRecycled() && (null != scaleBmp) && ! scaleBmp.equals(rotateBmp)) {
				rotateBmp.recycle();
				rotateBmp = null;
			}
			if( (orgBmp != null) && !orgBmp.isRecycled() && (null != scaleBmp) && ! scaleBmp.equals(orgBmp)) {
				orgBmp.recycle();
				orgBmp = null;
			}
			// The item and mBitmapList hold the same bitmap reference, so recycling through the
			// list in onDestroy also invalidates the item's thumbnail.
			mBitmapList.add(scaleBmp);
			((PhotoItem)photoItems.get(index)).setThumbnail(scaleBmp);
			ExtScreenLog.debug("PhotoGridViewActivity_getBitmap_out ");
		}
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ExtScreenLog.debug("PhotoGridViewActivity_onCreateOptionsMenu_in ");
		// The ids Menu.FIRST (slide show) and Menu.FIRST + 1 (settings) are the ones matched in
		// onOptionsItemSelected. getItem(0) and getItem(1) depend on this add order.
		menu.add(Menu.NONE, Menu.FIRST, 1, R.string.STR_01_07_02_ID_01);
		menu.getItem(0).setIcon(R.drawable.icon_slidershow);
		menu.add(Menu.NONE, Menu.FIRST + 1, 2, R.string.STR_01_07_02_ID_02);
		menu.getItem(1).setIcon(R.drawable.icon_setting);
		ExtScreenLog.debug("PhotoGridViewActivity_onCreateOptionsMenu_out ");
		return super.onCreateOptionsMenu(menu);
	}

	/* (非 Javadoc)
	 * 詳しい説明は親クラスを参照
	 * @see android.app.Activity#onOptionsItemSelected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ExtScreenLog.debug("PhotoGridViewActivity_onOptionsItemSelected_in ");
		if (item.getItemId() == Menu.FIRST) {
			Intent intent = null;
			// When DeviceBridge reports the device as not enabled, DrivingResistantActivity is
			// shown instead of the slide show.
			drivingRestricted = !DeviceBridge.isDeviceEnabled() ? true : false;

			if (drivingRestricted) {
				intent = new Intent(this, DrivingResistantActivity.class);
				startActivity(intent);
			} else {
				startSlideShow();
			}
		} else if (item.getItemId() == Menu.FIRST + 1) {
			Intent intent = new Intent(PhotoGridViewActivity.this, SettingPreference.class);
			startActivityForResult(intent, MOVE_TO_SETTING_RESULT);
		}

		ExtScreenLog.debug("PhotoGridViewActivity_onOptionsItemSelected_out ");
		return true;
	}

	/**
	 * Occurs when the screen should be destoryed.<BR>
	 * @param None
	 * @return None
	 */
	@Override
	public void onDestroy(){
		ExtScreenLog.debug("PhotoGridViewActivity_onDestroy_in ");

		if (thread != null) {
			thread.stop();
		}

		// Drops pending scroll-idle messages so that none is handled after teardown.
		messageHandler.removeMessages(100);

		// Recycles every bitmap collected in the static list, then clears it so that stale
		// recycled bitmaps are not reused.
		for (int i = 0; i < mBitmapList.size(); i++) {
			if (!mBitmapList.get(i).isRecycled()) {
				mBitmapList.get(i).recycle();
			}
		}
		mBitmapList.clear();

		if (scanner != null) {
			scanner.releaseBitmaps();
		}

		// Releases thumbnails held by items. photoItems shares objects with allItems, so an item
		// can be released by both loops.
		if(null != allItems && !allItems.isEmpty()){
			for (int i=0; i<allItems.size(); i++) {
				if(allItems.get(i) != null) {
					((PhotoItem)allItems.get(i)).releaseThumbnail();
				}
			}
			allItems.clear();
		}
		if(null != photoItems && !photoItems.isEmpty()){
			for (int i=0; i<photoItems.size(); i++) {
				if(photoItems.get(i) != null) {
					((PhotoItem)photoItems.get(i)).releaseThumbnail();
				}
			}
			photoItems.clear();
		}

		// Unregisters before calling super.onDestroy, mirroring the register call in onCreate.
		app.unregisterActivity(this);
		super.onDestroy();
		ExtScreenLog.debug("PhotoGridViewActivity_onDestroy_out ");
	}

	public static PhotoGridViewActivity getInstance() {
		return currentInstance;
	}

	/**
	 * Occurs when the item is clicked in the grid view.<BR>
	 * @param arg0 AdapterView
	 * @param arg1 View
	 * @param arg2 int
	 * @param arg3 long
	 * @return None
	 */
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {

	}  

	/**
	 * Start slide show.<BR>
	 */
	private void startSlideShow() {
		ExtScreenLog.debug("PhotoGridViewActivity_startSlideShow_in ");
		// The slide show always starts at position 0 over all of photoPaths, with both the play
		// and slide-show flags set.
		Intent intent = new Intent(this, PhotoShowActivity.class);
		int index = 0;
		intent.putExtra("IMAGE_POS", index);
		intent.putExtra("IMAGE_FILELIST", photoPaths);
		intent.putExtra("IMAGE_PLAY", true);
		intent.putExtra("IMAGE_SLIDE_SHOW", true);
		startActivity(intent);
		ExtScreenLog.debug("PhotoGridViewActivity_startSlideShow_out ");
	}

	/**
	 * Occurs when the scroll state is changed.<BR>
	 * @param arg0 AbsListView
	 * @param arg1 int
	 * @return None
	 */
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		ExtScreenLog.debug("PhotoGridViewActivity_onScrollStateChanged_in ");
		if (arg1 == OnScrollListener.SCROLL_STATE_IDLE) {
			firstVisiblePosition = arg0.getFirstVisiblePosition();
			// The visible range is derived from the child count. For example, if the first visible
			// position is 14 and there are 21 children, which is three rows of 7, the last visible
			// position is 34.
			lastVisiblePosition = firstVisiblePosition + arg0.getChildCount() - 1; 
			Message msg = new Message();
			msg.what =100;
			messageHandler.sendMessage(msg);
		}
		ExtScreenLog.debug("PhotoGridViewActivity_onScrollStateChanged_out ");
	}

	/**
	 * Occurs when the screen should be scrolled.<BR>
	 * @param arg0 AbsListView
	 * @param arg1 int
	 * @param arg2 int
	 * @param arg3 int
	 * @return None
	 */
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	/**
	 * Is called when the screen will be resumed.<BR>
	 * @param None
	 * @return None
	 */
	@Override
	public void onResume(){
		ExtScreenLog.debug("PhotoGridViewActivity_onResume_in ");
		super.onResume();
		scrolling = false;
		// Redirects to GateWayConnect only when all four hold: the build is not for a third party,
		// the debug launcher-home flag is off, the device status is 0, and no device is connected.
		// finish() removes this grid from the back stack.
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
			ExtScreenLog.debug("PhotoGridViewActivity_onResume_out ");
		}
	}

}
