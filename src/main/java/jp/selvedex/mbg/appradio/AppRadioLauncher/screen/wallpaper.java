/*
 * Activity that shows photos in a four-column grid, with the layout chosen by
 * DeviceInfoLoader.screenType. If the application reports itself active, the grid uses
 * WallpaperGridAdapter and loads no photos. Otherwise it reads a folder path from the "GROUP"
 * extra, loads every photo through PhotoManager, keeps those in that folder whose media type is
 * "photo", and shows them with PhotoGridAdapter. When scrolling stops, it records the visible
 * range and sends message 100 to scrollHandler. createThumbnail makes 112x112 square thumbnails
 * that are kept in the static mBitmapList, and scaleBitmap makes per-screen-size bitmaps that
 * onDestroy recycles.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Thumbnails;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;
import jp.selvedex.mbg.appradio.Photo.PhotoItem;
import jp.selvedex.mbg.appradio.Photo.PhotoManager;
import jp.selvedex.mbg.appradio.common.MyImageWithBorder;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class wallpaper extends Activity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	Context context;

	GridView gridView = null;

	/**
	 * Used only when the application is active at creation.
	 */
	private WallpaperGridAdapter publicModeAdapter;

	// No public mode
	private PhotoGridAdapter photoAdapter;

	private PhotoManager photoManager;

	/**
	 * First and last visible grid positions, both inclusive, recorded each time scrolling goes
	 * idle.
	 */
	int firstVisible;

	int lastVisible;

	private String groupPath;

	private String groupName;

	int layoutMode = 0;

	MyImageWithBorder borderImage;
	int photoCount = 0;
	/**
	 * Every photo from PhotoManager; photoItems and photoPaths hold only the ones in groupPath, in
	 * the same order.
	 */
	private ArrayList photoList = new ArrayList();
	ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
	private ArrayList photoPaths = new ArrayList();
	private boolean initialized = false;
	ThumbnailLoader displayHelper = new ThumbnailLoader();
	Bitmap background;
	private TextView titleView = null;
	/**
	 * Created only in the inactive branch of onCreate and stays null otherwise.
	 */
	Handler thumbnailHandler = null;
	Handler scrollHandler = new WallpaperLoadHandler(this);

	/**
	 * Bitmaps returned by scaleBitmap, owned by this activity and recycled in onDestroy.
	 */
	private List scaledBitmaps = new ArrayList();

	int borderColor = 0;

	static int currentIndex = 0;

	static int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Needs a "GROUP" extra and titleView already set, which is why onCreate finds the title view
	 * before it calls this method.
	 */
	private void loadGroupPhotos() {
		ExtScreenLog.debug("wallpaper_showThumbnails_in ");
		
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		groupPath = bundle.getString("GROUP");

		// Get the group name and set its name to the Title view
		int groupNameIndex = groupPath.lastIndexOf("/");
		// Takes the text after the last slash, so "/sdcard/DCIM/Camera" gives "Camera"; a path
		// with no slash is used whole.
		groupName = groupPath.substring(groupNameIndex + 1, groupPath.length());
		setTitle(groupName);
		titleView.setText(groupName);
		photoManager = new PhotoManager();
		photoManager.setContext(this);
		photoManager.loadPhotos();
		photoList = photoManager.getPhotos();
		// Runs after groupPath and photoList are set, because collectPhotos filters photoList by
		// groupPath.
		collectPhotos();
		ExtScreenLog.debug("wallpaper_showThumbnails_out ");
	}

	/**
	 * Creates a square 112x112 thumbnail for a photo, honouring its EXIF
	 * orientation, and stores it on the photo item.
	 * 
	 * @param index
	 *            The position of the photo in photoItems.
	 */
	final void createThumbnail(int index) {
		ExtScreenLog.debug("wallpaper_getBitmap_in ");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Stays 0 when the EXIF data can't be read or holds an orientation not handled below, such
		// as a mirrored one.
		int degrees = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(
					((PhotoItem) photoItems.get(index)).getPath());
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL:
				degrees = 0;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// The id is parsed as a long, so an id that is not numeric throws NumberFormatException.
		Bitmap thumbnail = Thumbnails.getThumbnail(getContentResolver(),
				Long.parseLong(((PhotoItem) photoItems.get(index)).getId()),
				Thumbnails.MINI_KIND, options);
		Bitmap rotateBitmap = null;

		// Without a thumbnail the method returns and the photo item keeps its old thumbnail.
		if (thumbnail == null || thumbnail.isRecycled()) {
			return;
		}

		// Convert the image to a square one.
		Bitmap clipBitmap = null;
		// The sizes come from the unrotated thumbnail, while rotateBitmap has width and height
		// swapped after 90 or 270 degrees; the bounds checks below handle that.
		int thumbnailHeight = thumbnail.getHeight();
		int thumbnailWidth = thumbnail.getWidth();
		if (degrees != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			rotateBitmap = Bitmap.createBitmap(thumbnail, 0, 0,
					thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
		}
		if (thumbnailWidth > thumbnailHeight) {
			int startX = (thumbnailWidth - thumbnailHeight) / 2;
			if (rotateBitmap != null) {
				// Example: a 512x384 thumbnail rotated 90 becomes 384x512; startX is 64, and
				// 64+384 reaches 384, so the crop falls back to 384x384 at the origin. At 180
				// degrees the rotated image is 512x384, so the centred crop at x=64 is used.
				if (startX + thumbnailHeight >= rotateBitmap.getWidth()) {
					clipBitmap = Bitmap.createBitmap(rotateBitmap, 0, 0,
							thumbnailHeight, thumbnailHeight);
				} else {
					clipBitmap = Bitmap.createBitmap(rotateBitmap, startX, 0,
							thumbnailHeight, thumbnailHeight);
				}

			} else {
				clipBitmap = Bitmap.createBitmap(thumbnail, startX, 0,
						thumbnailHeight, thumbnailHeight);
			}

		} else if (thumbnailHeight > thumbnailWidth) {
			int startY = (thumbnailHeight - thumbnailWidth) / 2;
			if (rotateBitmap != null) {
				if (startY + thumbnailWidth >= rotateBitmap.getHeight()) {
					clipBitmap = Bitmap.createBitmap(rotateBitmap, 0, 0,
							thumbnailWidth, thumbnailWidth);
				} else {
					clipBitmap = Bitmap.createBitmap(rotateBitmap, 0, startY,
							thumbnailWidth, thumbnailWidth);
				}

			} else {
				clipBitmap = Bitmap.createBitmap(thumbnail, 0, startY,
						thumbnailWidth, thumbnailWidth);
			}

		} else {
			// A square image needs no crop, so the whole rotated or original bitmap is used.
			clipBitmap = Bitmap.createBitmap(
					rotateBitmap != null ? rotateBitmap : thumbnail, 0, 0,
					thumbnailWidth, thumbnailHeight);
		}

		Bitmap finalBitmap = null;
		if (clipBitmap != null) {
			finalBitmap = Bitmap.createScaledBitmap(clipBitmap, 112, 112, true);
		} else {
			finalBitmap = Bitmap.createScaledBitmap(rotateBitmap, 112, 112,
					true);
		}

		if (clipBitmap != null && !clipBitmap.isRecycled()) {
			clipBitmap.recycle();
		}

		if (rotateBitmap != null && !rotateBitmap.isRecycled()) {
			rotateBitmap.recycle();
		}

		if (thumbnail != null && !thumbnail.isRecycled()) {
			thumbnail.recycle();
		}

		// finalBitmap goes into the static mBitmapList and onto the photo item; onDestroy recycles
		// only scaledBitmaps, not these.
		mBitmapList.add(finalBitmap);
		((PhotoItem) photoItems.get(index)).setThumbnail(finalBitmap);
		ExtScreenLog.debug("wallpaper_getBitmap_out ");
	}

	/**
	 * Static, so it is shared by every instance and grows by one with each successful
	 * createThumbnail.
	 */
	public static List mBitmapList = new ArrayList();

	/**
	 * Convert bitmap to drawable
	 * 
	 * @param bitmap
	 *            The bitmap to be converted
	 * @return The result drawable object
	 */
	public static Drawable bitmapToDrawable(final Bitmap bitmap) {
		ExtScreenLog.debug("wallpaper_bitmapToDrawable_in ");
		Drawable drawable = new BitmapDrawable(bitmap);
		ExtScreenLog.debug("wallpaper_bitmapToDrawable_out ");
		return drawable;
	}

	/**
	 * Collects the photos that belong to the selected group/folder and saves
	 * their paths to a string list.
	 */
	private void collectPhotos() {

		ExtScreenLog.debug("wallpaper_getPhoto_in ");
		Iterator it = photoList.iterator();

		// Scan all the photos that in the group/folder
		while (it.hasNext()) {
			PhotoItem photo = (PhotoItem) it.next();
			String path = photo.getPath();
			// An index of 0 or less means the path has no slash or only a leading one, and that
			// photo is skipped.
			int index = path.lastIndexOf("/");
			if (index > 0) {
				// The folder part is everything before the last slash, so
				// "/sdcard/DCIM/Camera/a.jpg" gives "/sdcard/DCIM/Camera", and it must end with
				// groupPath.
				if (path.substring(0, index).endsWith(groupPath)) {
					if (photo.getMediaType().equals("photo")) {
						photoItems.add(photo);
						// photoCount counts only the photos added here, in step with photoItems
						// and photoPaths.
						photoCount = photoCount + 1;
						photoPaths.add(photo.getPath());
					}
				}
			}
		}// while

		ExtScreenLog.debug("wallpaper_getPhoto_out ");
	}

	/**
	 * Returns null for a null or recycled input; otherwise it returns a bitmap sized for the
	 * current screen type, and the caller must not reuse the input bitmap afterwards.
	 */
	protected Bitmap scaleBitmap(Bitmap bitmap) {

		ExtScreenLog.debug("wallpaper_scaleImg_in ");
		if (null != bitmap && !bitmap.isRecycled()) {

	        int DEFAULTWIDTH = 168;
	        int DEFAULTHEIGHT = 114;

	        switch(DeviceInfoLoader.screenType) {
	        case 0:
	            DEFAULTWIDTH = 114;
	            DEFAULTHEIGHT = 107;
	            break;
	        case 1:
	            DEFAULTWIDTH = 114;
	            DEFAULTHEIGHT = 114;
	            break;
	        case 2:
	            DEFAULTWIDTH = 128;
	            DEFAULTHEIGHT = 128;
	            break;
	        case 3:
	            DEFAULTWIDTH = 168;
	            DEFAULTHEIGHT = 168;
	            break;
	        case 4:
	            DEFAULTWIDTH = 168;
	            DEFAULTHEIGHT = 168;
	            break;
	        case 5:
	            DEFAULTWIDTH = 257;
	            DEFAULTHEIGHT = 257;
	            break;
	        case 6:
	            DEFAULTWIDTH = 257;
	            DEFAULTHEIGHT = 257;
	            break;
	        default:
	        	// Screen types not listed use 84dp converted to pixels for both sides.
	        	DEFAULTWIDTH = DisplayUtils.dpToPx(this, 84.0F);
	            DEFAULTHEIGHT = DisplayUtils.dpToPx(this, 84.0F);
	            break;
	        }
			int finalWidth = DEFAULTWIDTH;
			int finalHeight = DEFAULTHEIGHT;
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			// Width and height are scaled separately, so the aspect ratio is not kept: a 224x112
			// bitmap on screen type 2 is scaled by 128/224 and 128/112, giving 128x128.
			matrix.postScale(((float) finalWidth) / width,
					((float) finalHeight) / height);
			Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
					height, matrix, true);
			// The source is recycled only when createBitmap returned a different object, so the
			// returned bitmap is never freed here.
			if (bitmap != finalBitmap) {
				bitmap.recycle();
			}
			scaledBitmaps.add(finalBitmap);
			ExtScreenLog.debug("wallpaper_scaleImg_out ");
			return finalBitmap;
		} else {
			return null;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBA_8888);

		displayHelper.setContext(this);

		// Screen types 5 and 6 share the 1920x1080 layout, and any unlisted type gets the
		// 2560x1440 layout.
		switch (DeviceInfoLoader.screenType) {
		case 0:
			layoutMode = 1;
			setContentView(R.layout.wallpaper_800x480);
			break;

		case 1:
			layoutMode = 1;
			setContentView(R.layout.wallpaper);
			break;

		case 2:
			layoutMode = 1;
			setContentView(R.layout.wallpaper_960x540);
			break;

		case 3:
			layoutMode = 1;
			setContentView(R.layout.wallpaper_1280x720);
			break;

		case 4:
			layoutMode = 1;
			setContentView(R.layout.wallpaper_1184x720);
			break;

		case 5:
			layoutMode = 1;
			setContentView(R.layout.wallpaper_1920x1080);
			break;

		case 6:
			layoutMode = 1;
			setContentView(R.layout.wallpaper_1920x1080);
			break;

		default:
			layoutMode = 1;
			setContentView(R.layout.wallpaper_2560x1440);
			break;
		}
		borderColor = getResources().getColor(
				R.color.wallpaper_thumbnail_border);

		this.setTitle(R.string.STR_01_01_06_ID_01);
		// Must come before loadGroupPhotos, which writes the folder name into this view.
		titleView = (TextView) findViewById(R.id.title_text);

		AppRadiaoLauncherApp app = (AppRadiaoLauncherApp) getApplicationContext();
		// Paired with unregisterActivity in onDestroy.
		app.registerActivity(this);

		gridView = (GridView) findViewById(R.id.gridView_wallpaper);
		gridView.setNumColumns(4);
		// In the active branch no photos are loaded, no scroll listener is set and
		// thumbnailHandler stays null.
		if (app.isActive()) {
			publicModeAdapter = new WallpaperGridAdapter(wallpaper.this, this);
			gridView.setAdapter(publicModeAdapter);
			titleView.setText(R.string.STR_01_01_06_ID_01);
		} else {
			// Set adapter and title value
			loadGroupPhotos();
			photoAdapter = new PhotoGridAdapter(wallpaper.this, this);
			gridView.setAdapter(photoAdapter);
			gridView.setOnScrollListener(this);
			thumbnailHandler = new WallpaperRefreshHandler(this);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Unregister activity to main screen
		ExtScreenLog.debug("wallpaper_onDestroy_in ");
		AppRadiaoLauncherApp app = (AppRadiaoLauncherApp) getApplicationContext();
		app.unregisterActivity(this);
		// Frees every bitmap made by scaleBitmap; bitmaps in mBitmapList are left as they are.
		if (scaledBitmaps != null) {
			for (int i = 0; i < scaledBitmaps.size(); i++) {
				if (null != scaledBitmaps.get(i)
						&& !((Bitmap) scaledBitmaps.get(i)).isRecycled()) {
					((Bitmap) scaledBitmaps.get(i)).recycle();
				}
			}
			scaledBitmaps.clear();
		}
		super.onDestroy();
		ExtScreenLog.debug("wallpaper_onDestroy_out ");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	@Override
	protected void onResume() {
		ExtScreenLog.debug("wallpaper_onResume_in ");
		super.onResume();
		// OpeningActivity is started on every resume while a device is connected, and this
		// activity is not finished.
		if (DeviceBridge.isDeviceConnected()) {
			// Bring up the opening screen
			Intent intent = new Intent();
			intent.setClass(this, OpeningActivity.class);
			startActivity(intent);
		}
		ExtScreenLog.debug("wallpaper_onResume_out ");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		ExtScreenLog.debug("wallpaper_onScrollStateChanged_in ");
		// Reacts only when scrolling stops, not during a fling. Example: a first position of 8
		// with 12 child views gives lastVisible 19.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			firstVisible = view.getFirstVisiblePosition();
			lastVisible = firstVisible + view.getChildCount() - 1;

			Message msg = new Message();
			// Code 100 is handled by WallpaperLoadHandler, which holds this activity.
			msg.what = 100;
			scrollHandler.sendMessage(msg);
			
		}
		ExtScreenLog.debug("wallpaper_onScrollStateChanged_out ");
	}

}
