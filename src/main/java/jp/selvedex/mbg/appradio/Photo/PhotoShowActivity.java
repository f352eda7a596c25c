/*
 * Shows a full-screen, swipeable gallery of the image files passed in through the launching
 * Intent. It supports pinch, double-tap and button zoom, an auto-hiding control bar, edge glow at
 * either end of the list, and a timer-driven slideshow. onCreate reads the file list and start
 * position, loads the slideshow settings, and wires the gallery's touches into a GestureDetector.
 * The detector's callbacks (onScroll, onFling, onDoubleTap, onSingleTapConfirmed) drive zooming,
 * paging and the controls. Bitmaps are decoded on demand at roughly screen resolution, with EXIF
 * orientation applied, and kept in a soft-reference cache keyed by position. Scrolling, taps,
 * pausing and opening the menu stop the slideshow, and parking-state callbacks stop it or block it
 * while driving.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.ImageViewTouch2;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;

/**
 * @class PhotoShowActivity
 * @brief 写真再生画面
 */
public class PhotoShowActivity extends BaseActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, View.OnClickListener, AdapterView.OnItemSelectedListener{
    /** アプリケーション */
    private AppRadiaoLauncherApp app;



    /** 一定時間内 */
    public final static int INTERNAL_TIME = 2000;
    /** スライド間間隔 */
    private int slideIntervalMs;
    /** 繰返再生 */
    boolean repeatEnabled;
    /** シャッフル再生 */
    boolean shuffleEnabled;

    /**トップレイアウト */
    RelativeLayout topLayout;
    /**ボトムレイァウト */
    RelativeLayout bottomLayout;

    /**写真画面コントロールギャラリー */
    PhotoShowGallery gallery;
    /**写真画面ジェスチャーインタフェース */
    GestureDetector gestureDetector;
    /**現在ポジション（<gallery/>） */
    int currentPosition;
    /**既にファイルリスト（<gallery/>） */
    ArrayList imagePaths;
    /** 起動時にスライドショウを開始するか */
    private boolean playOnStart;
    /**写真画面ポジションラベル */
    private TextView positionText;

    /** ギャラリーアダプター */
    private PhotoGalleryAdapter photoAdapter;

    /** position where the current scroll started, -1 if none */
    private int overScrollStartPosition = -1;
    /** the glow image on the left */
    private ImageView glowLeft;
    /** the glow image on the right */
    private ImageView glowRight;
    /** the edge image on the left */
    private ImageView edgeLeft;
    /** the edge image on the right */
    private ImageView edgeRight;

    /** ピンチ用 */
    private ScaleRateTracker pinchTracker = new ScaleRateTracker();

    /** 拡大/縮小率 */
    private float zoomScale = 1;
    /** ビットマップキャッシュ */
    private final HashMap bitmapCache = new HashMap();

    /** 再生及び一時停止 */
    private Timer slideShowTimer = null;
    /** 再生及び一時停止メッセージマネージャー */
    Handler slideShowHandler = null;
    /** 再生及び一時停止タスク */
    private TimerTask slideShowTask = null;
    /** JOB画面タイマー */
    Timer workLayoutTimer = null;
    /** JOB画面メッセージマネージャー */
    Handler workLayoutHandler = null;
    /** JOB画面タスク */
    TimerTask workLayoutTask = null;
    /** スライドショウ再生中 */
    boolean slideShowRunning = false;

    /** ズームインボタン */
    private Button zoomInButton = null;
    /** ズームアウトボタン */
    private Button zoomOutButton = null;

    /** 走行規制中 */
    private boolean drivingRestricted = false;
    /**
     * The dialog currently shown for the parking state, or null; onReceiveParkingInfo dismisses it
     * before building a new one, so at most one is left on screen.
     */
    private AlertDialog alertDialog = null;

    /** 表示サイズ */
    private int screenWidth = 854;
    /**
     * Pixel size of the display; decodeBitmap divides image dimensions by these to pick a sample
     * size. onCreate overwrites these defaults according to the screen type.
     */
    private int screenHeight = 480;

    /** 設定画面の結果コード */
    public static final int SETTING_RESULT = 0;
    /** 設定画面のリクエストコード */
    public static final int MOVE_TO_SETTING_RESULT = 0;

    /** 設定をストア名 */
    public static final String PhotoSetting="jp.appradio.extdevice.service.photosetting";
    /**
     * Preference key for the slideshow interval, stored as a string; initSetting parses it as an
     * integer.
     */
    public static final String PhotoSettingTime="PhotoSetting_Time";
    /**
     * Preference key for the repeat flag, read as a boolean that defaults to false.
     */
    public static final String PhotoSettingRepeatOrNot="PhotoSetting_Repeat_Type";
    /**
     * Preference key for the shuffle flag, read as a boolean that defaults to false.
     */
    public static final String SlideShowShuffleOrNot="PhotoSetting_Shuffle_Type";
    /**
     * Default interval string; because 3 is below INTERNAL_TIME, initSetting treats it as seconds
     * and turns it into 3000 ms.
     */
    public static final String DefaultSlideShowInterval="3";
    
    public static List<Bitmap> mBitmapList = new ArrayList<Bitmap>();
    
    /**
     * @brief Load Bitmap
     */
    Bitmap getBitmap(int position) {
    	// Returns the cached bitmap for a gallery position, decoding it again when the cache has
    	// no usable entry. zoomIn, zoomOut, onDoubleTap and onScroll call this before zooming, so
    	// the image view gets a live bitmap.
    	jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_getBitmap_in ");
        Bitmap bitmap = null;
        // The int position is boxed to an Integer key, which matches the key decodeBitmap uses
        // when it stores the entry.
        SoftReference sr = (SoftReference) bitmapCache.get(position);
        if (sr != null) {
            bitmap = (Bitmap) sr.get();
        }
        // The soft reference may have been cleared by the garbage collector, or the bitmap may
        // have been recycled; either way decodeBitmap rebuilds it and replaces the cache entry.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = decodeBitmap(position);
            jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_getBitmap_out ");
        }
        return bitmap;
    }

    /**
     * @param view　<ImageView/>
     * @param width　幅
     * @brief　幅を設定する
     */
    private static void setWidth(ImageView view, float width) {
    	// Sets only the layout width and truncates the float to whole pixels, e.g. 5.9 becomes 5.
    	// The view must already have layout params.
    	jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_setwidth_in ");
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) width;
        view.setLayoutParams(params);
        jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_setwidth_out ");
    }



    /**
     * @param edge <ImageView/>
     * @param glow <ImageView/>
     * @param distance
     * @brief Scale the edge glow based on how far they pulled.
     */
    private static void scaleEdges(ImageView edge, ImageView glow, float distance) {
    	jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_scaleEdges_in ");
        // Edge width grows at one twentieth of the pull distance, capped at 11 px, and glow width
        // at half of it, capped at 93 px. For a 100 px pull that gives 5 and 50; for 300 px, 15
        // and 150 are capped to 11 and 93.
        float scale1 = distance / 20;
        float scale2 = distance / 2;
        if (scale2 > 93) {
            scale2 = 93;
        }
        if (scale1 > 11) {
            scale1 = 11;
        }

        setWidth(edge, scale1);
        setWidth(glow, scale2);
        jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_scaleEdges_out ");
    }

    /**
     * @param b
     * @brief JOB画面の表示/非表示を切り替える
     */
    void showWorkLayout(Boolean b) {
    	jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_showWorkLayout_in ");
        // Showing the top and bottom bars also restarts the 5-second auto-hide timer through
        // installLayoutFactory. Hiding them cancels that timer, so a pending hide cannot fire
        // later.
        if (b) {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            installLayoutFactory();
        } else {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            stopShowWorkLayout();
        }
        jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_showWorkLayout_out ");
    }

    /**
     * @param index
     * @brief Decoding Bitmap
     **/
    private Bitmap decodeBitmap(int index) {
    	// Decodes the image at the given list index in two passes: a bounds-only pass to size it
    	// against the screen, then a real decode. EXIF orientation is applied as a rotation and/or
    	// mirror, and the result is cached as a SoftReference under the index.
    	jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_caleBitmap_in ");
        Bitmap resultBitmap = null;
        String path = (String) imagePaths.get(index);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight, which the ratio math below needs.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // Ratios are rounded up. For a 4000x3000 photo on an 854x480 screen, heightRatio is
        // ceil(6.25) = 7 and widthRatio is ceil(4.68) = 5.
        int heightRatio = (int) Math.ceil(opts.outHeight / (float) this.screenHeight);
        int widthRatio = (int) Math.ceil(opts.outWidth / (float) this.screenWidth);
        int dgree = 0 ;
        boolean mirror = false;
        try {
            // If the EXIF data cannot be read, the exception is only printed, and the degree stays
            // 0 with no mirroring, so the image is shown as stored.
            ExifInterface exif = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Maps the EXIF orientation to a clockwise rotation and a horizontal-mirror flag.
            // Orientation values not listed here fall to no rotation.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    dgree = 90;
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    mirror = true;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    dgree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    dgree = 270;
                    break;
                default:
                    dgree = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Subsampling is applied only when both dimensions exceed the screen, and then by the
        // larger ratio; 7 in the 4000x3000 example. A 2000x400 panorama on 854x480 gives ratios 3
        // and 1, so it is decoded at full size.
        if (heightRatio > 1 && widthRatio > 1) {
            if (heightRatio > widthRatio) {
                opts.inSampleSize = heightRatio;
            } else {
                opts.inSampleSize = widthRatio;
            }
        }
        
        // Must be reset before the second decode, otherwise decodeFile would again return only
        // bounds and no bitmap.
        opts.inJustDecodeBounds = false;
        Bitmap bm1 = BitmapFactory.decodeFile(path, opts);
        // postRotate and then postScale(-1, 1) makes the matrix rotate first and mirror second.
        // Only the mirror flag is set for a horizontal flip, since its degree stays 0.
        if (dgree != 0 || mirror) {
            // 旋转图片 动作
            Matrix m = new Matrix();
            m.postRotate(dgree);
            if (mirror) {
                m.postScale(-1, 1);
            }
            // Filtering is enabled for the rotated copy. The result is copied into a mutable
            // bitmap, and the intermediate bm2 is recycled once the copy exists.
            Bitmap bm2 = Bitmap.createBitmap(bm1, 0, 0, bm1.getWidth(), bm1.getHeight(), m, true);
            resultBitmap = bm2.copy(bm2.getConfig(), true);
            bm2.recycle();
            // The cache holds only a soft reference, so the entry can vanish under memory
            // pressure; getBitmap checks for that.
            bitmapCache.put(index, (SoftReference) new SoftReference(resultBitmap));
        } else {
            resultBitmap = bm1;
            bitmapCache.put(index, (SoftReference) new SoftReference(resultBitmap));
            jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_caleBitmap_out ");
        }
        return resultBitmap;
    }

    /**
     * @brief JOB画面再生及び更新し始める
     */
    private void installLayoutFactory() {
    	// Cancels any earlier auto-hide first, then creates a new Timer, since a cancelled
    	// java.util.Timer cannot schedule further tasks. The task is one-shot and runs 5000 ms
    	// after each call, so every interaction that calls showWorkLayout(true) pushes the hide
    	// back.
    	jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_startShowWorkLayout_in ");
        stopShowWorkLayout();
        workLayoutTimer = new Timer();
        workLayoutHandler = new HideControlsHandler(this);
        workLayoutTask = new HideControlsTimer(this);
        workLayoutTimer.schedule(workLayoutTask, 5000);
        jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_startShowWorkLayout_out ");
    }

    /**
     * @brief JOB画面更新中止
     */
    private void stopShowWorkLayout() {
    	jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_stopShowWorkLayout_in ");
        // Cancels only the timer; the fields keep their old objects until installLayoutFactory
        // replaces them. Cancelling an already cancelled Timer has no further effect, so repeated
        // calls are harmless.
        if (workLayoutTimer != null && workLayoutTask != null) {
            workLayoutTimer.cancel();
            jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_stopShowWorkLayout_out ");
        }
    }

    /**
     * @brief 設定を読み出しする
     */
    private void initSetting() {
    	jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_initSetting_in ");
    	// Settings live in a private preferences file named by PhotoSetting and are shared with
    	// the settings screen opened from the menu.
    	SharedPreferences sharedPreferences=getSharedPreferences(PhotoSetting, MODE_PRIVATE);
    	boolean checkKey = sharedPreferences.contains(PhotoSettingTime);
        // On first run the default interval is written back, so the stored value exists from then
        // on.
        if(!checkKey){
        	SharedPreferences.Editor e = sharedPreferences.edit();
			e.putString(PhotoSettingTime, DefaultSlideShowInterval);
			e.commit();
        }
    	String slideIntervalstr=sharedPreferences.getString(PhotoSettingTime, DefaultSlideShowInterval);
    	
    	// A stored value that is not an integer makes parseInt throw NumberFormatException.
    	slideIntervalMs=Integer.parseInt(slideIntervalstr);
		// Values below 2000 are taken as seconds and values of 2000 or more as milliseconds. "3"
		// becomes 3000 ms, while "5000" stays 5000 ms.
		if(slideIntervalMs<INTERNAL_TIME){
			slideIntervalMs*=1000;
		}
		
		repeatEnabled=sharedPreferences.getBoolean(PhotoSettingRepeatOrNot, false);
		shuffleEnabled=sharedPreferences.getBoolean(SlideShowShuffleOrNot, false);	

       jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_initSetting_out ");
    }

    /**
     * @brief 拡大率
     */
    final void zoomIn() {
    	// Each press multiplies the scale by 1.25, clamped at 4. From 1 the steps are 1.25, 1.5625
    	// … 3.815 after six presses, and the seventh press (4.77) is clamped to 4.
    	jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_zoomIn_in ");
        zoomScale *= 1.25F;
        if (zoomScale < 4F) {
            zoomOutButton.setEnabled(true);
        } else {
            zoomScale = 4F;
            zoomOutButton.setEnabled(false);
        }
        if (zoomScale > 1F) {
            zoomInButton.setEnabled(true);
        }
        // The selected view is cast to ImageViewTouch2. The cached bitmap for the first visible
        // position is set again before zoomToCenter, because it may have been decoded anew.
        ImageViewTouch2 mCurrentImageView = (ImageViewTouch2) gallery.getSelectedView();

        showWorkLayout(true);

        Bitmap bitmap = getBitmap(gallery.getFirstVisiblePosition());
        if (bitmap != null && bitmap.isRecycled() == false) {
            mCurrentImageView.setBitmap(bitmap);
        }
        mCurrentImageView.zoomToCenter(zoomScale);
        jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_zoomIn_out ");
    }

    /**
     * @brief 縮小率
     */
    final void zoomOut() {
    	jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_zoomOut_in ");
        // Each press divides the scale by 1.25, clamped at 1. From 4 the steps are 3.2, 2.56,
        // 2.048, 1.638, 1.311, 1.049, and the seventh press (0.839) is clamped to 1.
        zoomScale /= 1.25F;
        if (zoomScale > 1F) {
            zoomInButton.setEnabled(true);
        } else {
            zoomScale = 1F;
            zoomInButton.setEnabled(false);
        }
        if (zoomScale < 4F) {
            zoomOutButton.setEnabled(true);
        }
        ImageViewTouch2 mCurrentImageView = (ImageViewTouch2) gallery.getSelectedView();

        showWorkLayout(true);

        Bitmap bitmap = getBitmap(gallery.getFirstVisiblePosition());
        if (bitmap != null && bitmap.isRecycled() == false) {
            mCurrentImageView.setBitmap(bitmap);
        }
        mCurrentImageView.zoomToCenter(zoomScale);
        jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_zoomOut_out ");
    }

    /**
     * @brief 再生及び更新し始める
     */
    final void startSlideShow() {
    	// Hides the control bars, replaces any running slideshow timer with a new one, and marks
    	// the slideshow as running. The Timer is recreated each time because stopSlideShow cancels
    	// the previous one.
    	jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_startSlideShow_in ");
        showWorkLayout(false);

        stopSlideShow();

        slideShowTimer = new Timer();
        slideShowHandler = new SlideshowHandler(this);
        slideShowTask = new SlideshowTimer(this);
        // schedule with only a delay runs the task once after slideIntervalMs; nothing here
        // repeats it.
        slideShowTimer.schedule(slideShowTask, slideIntervalMs);
        slideShowRunning = true;
        jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_startSlideShow_out ");
    }

    /**
     * @brief 再生及び中止
     */
    final void stopSlideShow() {
    	jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_stopSlideShow_in ");
        // Acts only when a slideshow timer and task exist. It clears the running flag and cancels
        // both, so a pending slide tick does not run.
        if (slideShowTimer != null && slideShowTask != null) {
            slideShowRunning = false;
            slideShowTimer.cancel();
            slideShowTask.cancel();
            jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_stopSlideShow_out ");
        }
    }

    final int getRandomIndex() {
    	// Returns a pseudo-random index in 0..count-1. An empty list makes the modulo divide by
    	// zero.
    	jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_getRandom_in ");
        int count = imagePaths.size();
        // Math.random() is scaled to 0..9999 and reduced modulo the list size. For 7 images and a
        // draw of 0.5: 5000 % 7 = 2.
        int mRandomIndex = ((int) (Math.random() * 10000)) % count;
        jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_getRandom_out ");
        return mRandomIndex;
    }

    /**
     * @param requestCode
     * @param resultCode
     * @param data
     * @brief 設定エンド
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Both MOVE_TO_SETTING_RESULT and SETTING_RESULT are 0, so a return from the settings
    	// screen with result code 0 reloads the interval, repeat and shuffle values.
    	jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onActivityResult_in ");
        switch (requestCode) {
            case MOVE_TO_SETTING_RESULT:
                if (resultCode == SETTING_RESULT) {
                    initSetting();
                }
                break;
        }
        jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onActivityResult_out ");
    }

	@Override
	public void onClick(View v) {
	}

	/**
	 * @param savedInstanceState
	 * @brief 初期化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers with the application, picks a layout and screen size by device type, loads
		// settings, and binds the views. It then reads the file list and start position from the
		// Intent, wires the gallery to the gesture callbacks, and may start the slideshow at once.
		super.onCreate(savedInstanceState);
		app = (AppRadiaoLauncherApp) this.getApplicationContext();
		app.registerActivity(this);
		this.setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

		// no title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// screen mode
		if (1 == DeviceInfoLoader.screenType) {
			// screenType picks the layout and the pixel size that decodeBitmap scales against.
			// Types 5 and 6 share a layout but differ in width.
			setContentView(R.layout.photo_show);
			screenWidth = 854;
			screenHeight = 480;
		} else if (0 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_show);
			screenWidth = 800;
			screenHeight = 480;
		} else if (2 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_show960);
			screenWidth = 960;
			screenHeight = 540;
		} else if (3 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_show1280);
			screenWidth = 1280;
			screenHeight = 720;
		} else if (4 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_show1184);
			screenWidth = 1184;
			screenHeight = 720;
		} else if (5 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_show1920);
			screenWidth = 1920;
			screenHeight = 1080;
		} else if (6 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.photo_show1920);
			screenWidth = 1794;
			screenHeight = 1080;
		} else {
			// Any other screen type uses the real display size from DisplayMetrics.
			setContentView(R.layout.photo_show2560);
			new DisplayMetrics();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		// Settings are loaded before the slideshow can be started below, because startSlideShow
		// schedules with slideIntervalMs.
		initSetting();
		topLayout = (RelativeLayout) findViewById(R.id.LayoutTop);
		bottomLayout = (RelativeLayout) findViewById(R.id.LayoutBottom);
		zoomInButton = (Button) findViewById(R.id.zoomin);
		zoomOutButton = (Button) findViewById(R.id.zoomout);
		// zoomScale starts at 1, the minimum, so this button starts disabled; onItemSelected and
		// the zoom methods enable it only when the scale is above 1.
		zoomInButton.setEnabled(false);
		zoomOutButton.setOnClickListener(new PreviousClickListener(this));
		zoomInButton.setOnClickListener(new NextClickListener(this));
		positionText = (TextView) findViewById(R.id.textposition);
		// The caller supplies the start index (default 0), the list of image paths, and whether to
		// play immediately. Without a file list, imagePaths would be null, and the size call below
		// would throw.
		currentPosition = getIntent().getIntExtra("IMAGE_POS", 0);
		imagePaths = getIntent().getStringArrayListExtra("IMAGE_FILELIST");
		playOnStart = getIntent().getBooleanExtra("IMAGE_PLAY", false);

		gallery = (PhotoShowGallery) findViewById(R.id.Gallery01);
		photoAdapter = new PhotoGalleryAdapter(this, this);
		gallery.setAdapter(photoAdapter);
		gallery.setSelection(currentPosition);
		gestureDetector = new GestureDetector(this);
		gallery.setOnTouchListener(new GestureTouchListener(this));
		gallery.setOnItemSelectedListener(this);
		gallery.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

		// Counter text is one-based, e.g. "1 / 12" for index 0 of twelve images.
		String counterPosition = ((this.currentPosition + 1)) + " / "
				+ imagePaths.size();
		positionText.setText(counterPosition);

		// 前ページから起動時の場合,スライドショウ状態
		if (playOnStart) {
			if (slideShowRunning) {
				stopSlideShow();
				slideShowRunning = false;
			} else {
				// 運転制限
				drivingRestricted = !DeviceBridge.isDeviceEnabled();
				if (drivingRestricted) {
					stopSlideShow();
					Intent intentDriving = new Intent(this,
							DrivingResistantActivity.class);
					this.startActivity(intentDriving);
				} else {
					startSlideShow();
					slideShowRunning = true;
				}
			}
		}
		// The bars are shown after startSlideShow may have hidden them, and showWorkLayout(true)
		// then schedules their auto-hide 5 s later.
		topLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);

		showWorkLayout(true);

		// All four overscroll images stay hidden until onOverScroll is called with status true.
		this.glowLeft = (ImageView) findViewById(R.id.overscroll_glow_l);
		this.glowLeft.setVisibility(View.INVISIBLE);
		this.edgeLeft = (ImageView) findViewById(R.id.overscroll_edge_l);
		this.edgeLeft.setVisibility(View.INVISIBLE);

		this.edgeRight = (ImageView) findViewById(R.id.overscroll_edge_r);
		this.edgeRight.setVisibility(View.INVISIBLE);
		this.glowRight = (ImageView) findViewById(R.id.overscroll_glow_r);
		this.glowRight.setVisibility(View.INVISIBLE);

	}

	/**
	 * @param menu
	 * @return
	 * @brief  options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Opening the menu stops a running slideshow. Two items are added: start slideshow and
		// open settings.
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onCreateOptionsMenu_in ");
		// スライドショウ状態の場合、スライドショウを中止する,開始停止を実現
		if (slideShowRunning) {
			stopSlideShow();
		}

		// The item ids Menu.FIRST and Menu.FIRST + 1 are the values onOptionsItemSelected
		// dispatches on; getItem(0) and getItem(1) follow the order of addition.
		menu.add(Menu.NONE, Menu.FIRST, 1,
				R.string.STR_01_07_03_ID_01);
		menu.getItem(0).setIcon(R.drawable.icon_slidershow);
		menu.add(Menu.NONE, Menu.FIRST + 1, 2,
				R.string.STR_01_07_03_ID_02);
		menu.getItem(1).setIcon(R.drawable.icon_setting);
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onCreateOptionsMenu_out ");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * @brief Destroy
	 */
	@Override
	public void onDestroy() {
		// Cancels the auto-hide timer so its task does not run after the activity is gone.
		app.unregisterActivity(this);
		stopShowWorkLayout();
		super.onDestroy();
	}

	/**
	 * @param event
	 * @return
	 * @brief ダブルタップ
	 */
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// Double tap toggles between full view and 4x. It stops the slideshow, shows the controls,
		// and acts only on a single pointer when the selected view accepts touch.
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onDoubleTap_in ");
		boolean consumed = false;
		if (slideShowRunning)
			stopSlideShow();
		ImageViewTouch2 imageView = (ImageViewTouch2) gallery.getSelectedView();

		showWorkLayout(true);
		if (imageView.isTouchEnabled()) {
			if (event.getPointerCount() == 1) {// シングルタッチ
				// 拡大率の変更
				if (imageView.getScale() > 2) {
					// Any scale above 2 counts as zoomed in and resets to 1; at 2 or below the
					// next branch zooms to 4.
					imageView.zoomToCenter(1);
					this.zoomScale = 1f;
					zoomInButton.setEnabled(false);
					zoomOutButton.setEnabled(true);
				} else {
					Bitmap bitmap = getBitmap(gallery.getFirstVisiblePosition());
					if (bitmap != null && bitmap.isRecycled() == false) {
						imageView.setBitmap(bitmap);
					}
					// Zooms to 4x around the tap point rather than the centre, after setting the
					// bitmap again from the cache.
					imageView.zoomToPoint(4, event.getX(), event.getY());
					this.zoomScale = 4f;
					zoomOutButton.setEnabled(false);
					zoomInButton.setEnabled(true);
				}
				jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onDoubleTap_out ");
				consumed = true;
			}
		}
		
		return consumed;

	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	/**
	 * @param event
	 * @return
	 * @brief フリックを検知
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onDown_in ");
		// Each new gesture starts a fresh pinch measurement, so onScroll's scale rate is relative
		// to this gesture's start.
		pinchTracker.reset();
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onDown_out ");
		// Returning true from onDown lets the GestureDetector go on to report scroll, fling and
		// tap events for this gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A horizontal fling pages one image left or right within the list bounds. On an up event
		// it clears the overscroll state and hides the glow.
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onFling_in ");
		boolean consumed = false;

		if (e2.getAction() == android.view.MotionEvent.ACTION_UP) {
			overScrollStartPosition = -1;
			onOverScroll(false, 0);
		} else {

			float displacement = e2.getX() - e1.getX();
			// Finger moved left: advance to the next image unless already on the last one.
			if (e1.getX() - e2.getX() > 0) {
				// OverScrolling
				if (Math.abs(velocityX) > 0) {
					// not at the end of the list: move to the next image
					if (currentPosition != imagePaths.size() - 1) {
						currentPosition++;
						// The second argument is false, and returning true here skips the consumed
						// flag.
						gallery.setSelection(currentPosition, false);
						return true;
					} else {
						if (displacement > 0)
							onOverScroll(true, displacement);
						else
							onOverScroll(false, 0);
					}
				}
			} else if (e2.getX() - e1.getX() > 0) {
				// Finger moved right: go back one image unless already on the first one.
				if (Math.abs(velocityX) > 0) {
					// not at the start of the list: move to the previous image
					if (currentPosition != 0) {
						currentPosition--;
						gallery.setSelection(currentPosition, false);
						return true;
					} else {
						if (displacement < 0)
							onOverScroll(true, displacement);
						else
							onOverScroll(false, 0);
					}
				}
			}
			jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onFling_out ");
		}
		return consumed;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Keeps currentPosition and the "n / total" counter in step with the gallery, and sets the
		// zoom buttons from the scale of the newly selected view.
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onItemSelected_in ");
		// Reaching the position where the scroll started clears that start, so the next scroll
		// records a new one.
		if (this.overScrollStartPosition == position) {
			this.overScrollStartPosition = -1;
		}
		currentPosition = position;
		String count = ((currentPosition + 1)) + " / " + imagePaths.size();
		positionText.setText(count);

		ImageViewTouch2 imageView = (ImageViewTouch2) gallery.getSelectedView();

		// The zoom-in button is enabled above scale 1, and the zoom-out button below scale 4.
		if (imageView.getScale() > 1) {
			zoomInButton.setEnabled(true);
		} else {
			zoomInButton.setEnabled(false);
		}
		if (imageView.getScale() < 4) {
			zoomOutButton.setEnabled(true);
		} else {
			zoomOutButton.setEnabled(false);
		}
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onItemSelected_out ");
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onOptionsItemSelected_in ");
		// The slideshow item first checks the device state; when it is restricted, the slideshow
		// is stopped and the driving-restriction screen is opened.
		if (item.getItemId() == Menu.FIRST) {
			drivingRestricted = false;
			if (!DeviceBridge.isDeviceEnabled()) {
				drivingRestricted = true;
			}
			if (drivingRestricted) {
				stopSlideShow();
				Intent intentDriving = new Intent(this,
						DrivingResistantActivity.class);
				this.startActivity(intentDriving);
			} else {
				startSlideShow();
				slideShowRunning = true;
			}
		} else if (item.getItemId() == Menu.FIRST + 1) {
			Intent intent = new Intent(this, SettingPreference.class);
			// Opened for a result with request code 0, which onActivityResult matches to reload
			// settings.
			startActivityForResult(intent, MOVE_TO_SETTING_RESULT);

		}
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onOptionsItemSelected_out ");
		// Returns true for every item, including unknown ids.
		return true;
	}
	

	public void onOverScroll(boolean status, float distance) {
		// With status false, all four edge and glow images are hidden. Otherwise a positive
		// distance shows the left pair and a negative one shows the right pair, sized by the
		// distance's magnitude.
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onOverScroll_in ");
		if (status == false) {
			this.glowLeft.setVisibility(View.INVISIBLE);
			this.edgeLeft.setVisibility(View.INVISIBLE);
			this.edgeRight.setVisibility(View.INVISIBLE);
			this.glowRight.setVisibility(View.INVISIBLE);
		} else {
			// bringToFront keeps the shown pair drawn above the gallery images.
			if (distance > 0) {
				scaleEdges(this.edgeLeft, this.glowLeft, distance);
				this.glowLeft.setVisibility(View.VISIBLE);
				this.edgeLeft.setVisibility(View.VISIBLE);
				this.glowLeft.bringToFront();
				this.edgeLeft.bringToFront();
			} else {
				scaleEdges(this.edgeRight, this.glowRight, -distance);
				this.edgeRight.setVisibility(View.VISIBLE);
				this.glowRight.setVisibility(View.VISIBLE);
				this.edgeRight.bringToFront();
				this.glowRight.bringToFront();
			}
			
		}
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onOverScroll_out ");
	}

	@Override
	public void onPause() {
		// Stops a running slideshow when the activity leaves the foreground; nothing here restarts
		// it on resume.
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onPause_in ");
		super.onPause();
		// スライドショウ停止
		if (slideShowRunning)
			stopSlideShow();
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onPause_out ");
	}

	/**
	 * @param menu
	 * @return
	 * @brief optionMenueの準備
	 */
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// Preparing the menu also stops the slideshow, so it is stopped on each menu opening, not
		// only on the first.
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onPrepareOptionsMenu_in ");

		if (slideShowRunning)
			stopSlideShow();
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onPrepareOptionsMenu_out ");
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onReceiveParkingInfo(boolean flag) {
		// flag true means the vehicle is parked, so drivingRestricted is its inverse.
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onReceiveParkingInfo_in ");
		// 現在駐車中
		drivingRestricted = !flag;
		// For an unknown navi type, driving stops the slideshow and shows a dialog that cannot be
		// cancelled; parking dismisses that dialog.
		if(!NaviTypeUtils.isKnownNaviType()){
			if (drivingRestricted) {
				if (slideShowRunning) {
					stopSlideShow();
				}
				// Any previous dialog is dismissed before replacement, so repeated driving notices
				// do not stack dialogs.
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				alertDialog = new AlertDialog.Builder(PhotoShowActivity.this)
						.setIcon(R.drawable.message_icon_check)
						.setTitle(R.string.STR_01_07_03_ID_03)
						.setMessage(R.string.STR_01_07_03_ID_04)
						.setPositiveButton(R.string.STR_01_07_03_ID_05,
								new BackToMainListener(this)).create();
				// The dialog can be left only through its positive button, whose listener is a
				// BackToMainListener.
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
			} else {
				if (alertDialog != null) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			}
		}else{
			// For a known navi type, only a running slideshow reacts to driving: it is stopped,
			// the controls are shown, and the driving-restriction screen is opened.
			if (drivingRestricted && slideShowRunning) {
				if (slideShowRunning) {
						stopSlideShow();
						showWorkLayout(true);
				}
				
				Intent intent = new Intent(this,
						DrivingResistantActivity.class);
				this.startActivity(intent);
			}
		}
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onReceiveParkingInfo_out ");
	}

	/**
	 * @brief 再開始
	 */
	@Override
	protected void onResume() {
		// Unless this is a third-party build or the debug menu's launcher-home option is set, a
		// status of 0 with no device connected sends the user to the GateWayConnect screen and
		// finishes this activity.
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onResume_in ");
		super.onResume();
		if (!(getApplicationContext().getResources().getBoolean(
				R.bool.isForThirdParty))
				&& !App_Debug_MainMenu.isToLauncherHome()) {
			if (DeviceBridge.getCurrentStatus() == 0
					&& !DeviceBridge.isDeviceConnected()) {
				Intent intent = new Intent();
				intent.setClass(this, GateWayConnect.class);
				// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing GateWayConnect
				// instance in the task.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onResume_out ");
			}
		} else {
			jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onResume_out ");
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Handles drags. Two pointers pinch-zoom the current image. One pointer pans a zoomed
		// image, or otherwise lets the gallery scroll and shows edge glow at the list ends.
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onScroll_in ");

		// record the start position
		if (this.overScrollStartPosition == -1) {
			// Only the first scroll of a gesture records the start; onTouchEvent and onFling reset
			// it to -1 on release.
			this.overScrollStartPosition = currentPosition;
		}

		if (slideShowRunning)
			// スライドショウ中止
			stopSlideShow();
		// Any drag shows the controls again and restarts their 5-second hide timer.
		showWorkLayout(true);

		ImageViewTouch2 imageView = (ImageViewTouch2) gallery.getSelectedView();
		boolean consumed = true;
		// タッチポイント数
		int numOfTouch = e2.getPointerCount();
		
		// A pinch on a view that does not accept touch returns false and leaves the event
		// unhandled.
		if (2 == numOfTouch) {
			if (imageView.isTouchEnabled() == false) {
				return false;
			}
			if (MotionEvent.ACTION_MOVE == e2.getAction()) {
				currentPosition = gallery.getFirstVisiblePosition();
				gallery.setSelection(currentPosition);

				if (imageView instanceof ImageViewTouch2) {

					// The scale is multiplied by the pinch rate and clamped to 1..4. At zoomScale
					// 2, a rate of 1.5 gives 3, while a rate of 3 gives 6, which is clamped to 4.
					zoomScale = (zoomScale * pinchTracker.getScaleRate(e2));
					if (zoomScale < 1F) {
						zoomScale = 1F;
					} else if (zoomScale > 4F) {
						zoomScale = 4F;
					}
					Bitmap bitmap = getBitmap(gallery.getFirstVisiblePosition());
					if (bitmap != null && bitmap.isRecycled() == false)
						imageView.setBitmap(bitmap);
					imageView.zoomToCenter(zoomScale);
					if (zoomScale > 1F) {
						zoomInButton.setEnabled(true);
					} else {
						zoomInButton.setEnabled(false);
					}
					if (zoomScale < 4F) {
						zoomOutButton.setEnabled(true);
					} else {
						zoomOutButton.setEnabled(false);
					}
				} else {
					return false;

				}
			} else {
				// Any two-pointer event other than a move resets the pinch tracker, so the next
				// move does not use a stale rate.
				pinchTracker.reset();
			}
		} else if (1 == numOfTouch) {
			// When the image is zoomed, the drag pans it (with the distance negated), and gallery
			// paging is allowed only once the image reaches an edge.
			if (imageView.getScale() > 1F) {

				imageView.panAndCenter(-distanceX, -distanceY);
				gallery.setScrollEnabled(imageView.isAtEdge());
			} else {
				// At scale 1 the gallery may always page, and the glow is driven by the raw
				// horizontal drag.
				gallery.setScrollEnabled(true);
				float displacement = e2.getX() - e1.getX();
				// Glow appears only when dragging past the first image to the right or the last
				// image to the left, and only if the drag began on that image. For example, a 60
				// px drag at index 0 gives an edge 3 px wide and a glow 30 px wide.
				if (currentPosition == 0 && displacement > 0) {
					// first image
					if (overScrollStartPosition == currentPosition) {
						onOverScroll(true, displacement);
					}
				} else if (currentPosition == imagePaths.size() - 1 && displacement < 0) {
					// last image
					if (overScrollStartPosition == currentPosition) {
						onOverScroll(true, displacement);
					}
				} else {
					onOverScroll(false, 0);
				}
			}
		}
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onScroll_out ");
		return consumed;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e1) {
		// A confirmed single tap stops the slideshow and toggles the control bars based on the top
		// bar's visibility. It reports the tap as consumed only when the selected view accepts
		// touch.
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onSingleTapConfirmed_in ");
		boolean consumed = false;
		if (slideShowRunning)
			stopSlideShow();
		if (!slideShowRunning) {
			if (topLayout.getVisibility() == View.VISIBLE) {
				showWorkLayout(false);
			} else {
				showWorkLayout(true);
			}
		}
		ImageViewTouch2 imageView = (ImageViewTouch2) gallery.getSelectedView();

		if (imageView.isTouchEnabled()) {
			consumed = true;
			jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onSingleTapConfirmed_out ");
		}
		return consumed;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * @param event
	 * @return
	 * @brief イベント処理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Release events that reach the activity clear the overscroll glow and the recorded start
		// position, so a drag that ended without a fling still resets them.
		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onTouchEvent_in ");

		switch (event.getAction()) {
		case (MotionEvent.ACTION_UP): {
			// necessary here for onScroll case
			onOverScroll(false, 0);
			overScrollStartPosition = -1;
			super.onTouchEvent(event);
			break;
		}
		default:
			break;
		}

		jp.selvedex.mbg.pioneerkit.common.ExtScreenLog.debug("PhotoShowActivity_onTouchEvent_out ");
		// Returns true for every action, so the activity reports all touch events as handled.
		return true;
	}




}
