/*
 * Shows a built-in background or a photo at preview size in a gallery, where it can be zoomed,
 * panned and refitted. onCreate picks a layout by DeviceInfoLoader.screenType and works out the
 * preview size. With no IMAGE_ID extra it shows the background chosen by
 * wallpaper.getCurrentIndex(); otherwise it loads the photo at imagePath through bitmapLoader and
 * shows the fill-type controls. Double tap, pinch and one-finger drag act on the gallery's
 * selected ImageViewTouch2, and zoomScale mirrors its zoom. Resized bitmaps collect in the static
 * mBitmapList, and onDestroy recycles them with the rest.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * 画像選択画面です
 *
 */
public class Wallpaperpreview extends Activity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, AdapterView.OnItemSelectedListener
{
    static final public String SETTING_INFO = "setting_infos";
    
	
	 public static final int    BACKGROUND_TYPE_DEFAULT = 0;				// デフォルト背景指定
	 public static final int    BACKGROUND_TYPE_PHOTO   = 1;				// フォト背景指定
	 /**
	  * These are the values of wallpaper.getCurrentIndex() that previewWallpaper maps to the
	  * background_a to background_f drawables; any other value falls back to background_a.
	  */
	 private final int backgroundA=0;
	 private final int backgroundB=1;
	 private final int backgroundC=2;
	 private final int backgroundD=3;
	 private final int backgroundE=4;
	 private final int backgroundF=5;
	    
	   public final String BcakGround = "BACKGROUND";
	 public final String BcakGround_AAM2 = "BACKGROUND_AAM2";
	
	public static final String BACKGROUND_TYPE      = "BACKGROUND_TYPE";		// 背景タイプkey
	public static final String BACKGROUND_TYPE_AAM2 = "BACKGROUND_TYPE_AAM2";	// 背景タイプkey(AAM2用)
    public static final String PHOTO_PATH_KEY       = "IMAGE_PATH";				// フォトパス指定
    public static final String PHOTO_PATH_KEY_AAM2  = "IMAGE_PATH_AAM2";		// フォトパスkey(AAM2用)
    public static final String FILL_TYPE_KEY        = "FILL_TYPE";				// フィルタイプkey
    public static final String FILL_TYPE_KEY_AAM2   = "FILL_TYPE_AAM2";			// フィルタイプkey(AAM2用)
    
    
    public static final int FILL_TYPE_HEIGHT = 0;
    public static final int FILL_TYPE_WIDTH = 1;
    
	private int position;
	
	GestureDetector gestureDetector;

	/**
	 * Static, so it is shared by every instance of this activity: scaleBitmap adds each resized
	 * bitmap, and onDestroy recycles and empties the list.
	 */
	public static List mBitmapList = new ArrayList();

	/**
	 * Set to 1 for every screen type except 5 and 6, which leave it at 0.
	 */
	private int layoutMode = 0;
	String imageId   = null;
	String imagePath = null;
	 
	private ImageButton matchButton = null;
	private ImageView fillTypeView = null;
	
	Bitmap bitmap;
	private WallpaperGalleryAdapter galleryAdapter;
	
	/**
	 * Stays -1 until checkPreviewHeightAndWidth copies the gallery's layout size in. -1 is also
	 * ViewGroup.LayoutParams.MATCH_PARENT, which that method replaces for the width.
	 */
	int previewWidth = -1;
	private int previewHeight = -1;
	int fillType = FILL_TYPE_HEIGHT;
	
	WallpaperBitmapLoader bitmapLoader = new WallpaperBitmapLoader();
	
	int  bitmapWidth  = 0;
	int  bitmapHeight = 0;
	
	/**
	 * Mirrors the zoom of the selected view. Pinch and double tap keep it between 1 and 3, while
	 * changeFillType can set it to a width ratio.
	 */
	private float zoomScale = 1f;
	private int lastPosition = -1;

	private PinchZoomDetector zoomTracker = new PinchZoomDetector();
	
	PhotoShowGallery gallery;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ExtScreenLog.debug("onCreate INT");
		// 透過モード設定
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// フォトIDを取得する

		// Intentを取得。ランチャーからの場合。
		Intent intent = getIntent();
		// The launching Intent wins. The saved state, written under the same two keys by
		// onSaveInstanceState, is read only when there is no Intent.
		if ( intent != null )
		{
			imageId   = intent.getStringExtra("IMAGE_ID");
			imagePath = intent.getStringExtra(PHOTO_PATH_KEY);
		}
		else if ( savedInstanceState != null )
		{
			imageId   = savedInstanceState.getString("IMAGE_ID");
			imagePath = savedInstanceState.getString(PHOTO_PATH_KEY);
		}

		// 画面タイプに応じてレイアウトを設定する
		switch (DeviceInfoLoader.screenType)
		{
		case 0:
			setContentView(R.layout.wallpaperpreview_800x480);
			layoutMode = 1;
			break;
		case 1:
			setContentView(R.layout.wallpaperpreview);
			layoutMode = 1;
			break;
		case 2:
			setContentView(R.layout.wallpaperpreview_960x540);
			layoutMode = 1;
			break;
		case 3:
			setContentView(R.layout.wallpaperpreview_1280x720);
			layoutMode = 1;
			break;
		case 4:
			setContentView(R.layout.wallpaperpreview_1184x720);
			layoutMode = 1;
			break;
		case 5:
		case 6:
			setContentView(R.layout.wallpaperpreview_1920x1180);
			break;
		default:
		    setContentView(R.layout.wallpaperpreview_2560x1440);
		    layoutMode = 1;
			break;
		}
		// タイトルバーにアプリ名を設定する。
		setTitle(R.string.STR_01_01_07_ID_01);

		((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);
		
		fillTypeView = (ImageView) findViewById(R.id.imageView_fill_type);
			
		matchButton = (ImageButton) findViewById(R.id.match_button);
		matchButton.setOnClickListener(new WallpaperPreviewClickListener(this)); 
		
		TextView guide = (TextView) findViewById(R.id.guidemessage);
		
		// ギャラリーセッティング
		ExtScreenLog.debug("mGallerySetting INT");	
		
		// ギャラリー設定
		gallery = (PhotoShowGallery) findViewById(R.id.Gallerypreview01);
		if(gallery == null) previewWallpaper();
			
		galleryAdapter = new WallpaperGalleryAdapter(this,this);
		gallery.setAdapter(galleryAdapter);
		gallery.setSelection(0);
		
		gestureDetector=new GestureDetector(this);

		gallery.setOnTouchListener(new PreviewTouchListener(this));
		
		this.gallery.setOnItemSelectedListener(this);
		
		gallery.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		ExtScreenLog.debug("mGallerySetting OUT");	
		
		ExtScreenLog.debug("mBgPreviewBitmap set INT");	
		
		// Must run before previewWallpaper or the photo loading below, because scaleBitmap reads
		// previewWidth and previewHeight and bitmapLoader receives them through setFillSize.
		checkPreviewHeightAndWidth();
			
		//wallpaper setting from desktop 
		if(imageId == null) {		
			// Without an IMAGE_ID, the fill button, its icon and the guide message are hidden, and
			// the current built-in background is shown instead.
			matchButton.setVisibility(View.GONE);
			fillTypeView.setVisibility(View.GONE);
			guide.setVisibility(View.GONE);
		
			previewWallpaper();
			ExtScreenLog.debug("mBgPreviewBitmap set mPhotoId == null OUT");
		} else {		
			matchButton.setVisibility(View.VISIBLE);
			fillTypeView.setVisibility(View.VISIBLE);
			
			// メモリをクリーンする
			bitmapLoader.recycleAllBitmaps();
			
			// Once bitmapLoader's earlier bitmaps are recycled, the photo is decoded for the
			// current fill type. A null or already recycled result closes the activity before the
			// buttons get listeners.
			Bitmap src = bitmapLoader.getRawBitmap(imagePath,fillType);
			if (src==null || src.isRecycled()){
				finish();
				return;
			}
			// The size is taken before scaling, so bitmapWidth and bitmapHeight hold the photo's
			// original dimensions.
			bitmapWidth  = src.getWidth();
			bitmapHeight = src.getHeight();		
			bitmap = bitmapLoader.scaleAsFillType(src,fillType); 				
			// The source is recycled only when scaling produced a new bitmap; if scaleAsFillType
			// returned src itself, it must stay alive as the preview.
			if(bitmap != src) src.recycle();
			
			if (bitmap == null){
				Toast.makeText(getApplicationContext(),
						"Can not decode bitmap file。",
						Toast.LENGTH_SHORT).show();
				ExtScreenLog.debug("mBgPreviewBitmap is null");
				this.finish();
			}

			ExtScreenLog.debug("mBgPreviewBitmap set  OUT");
		}	
		
		findViewById(R.id.Button_WP_Setting).setOnClickListener(new WallpaperApplyClickListener(this));
		findViewById(R.id.Button_WP_Cancel).setOnClickListener(new WallpaperFinishClickListener(this));
		 
		ExtScreenLog.debug("onCreate OUT");
	}
	
	// 指定した背景を表示する
	private void previewWallpaper() {
		// Decodes the drawable for the current background index; two of the indices pick a
		// different drawable when AppRadiaoLauncherApp.isDopPackage() is true. It records the
		// decoded size, then replaces bitmap with the copy scaled to the preview size.
		ExtScreenLog.debug("Wallpaperpreview_previewWallpaper_in ");
		switch (wallpaper.getCurrentIndex()) {
		case backgroundA:
			// 画像表示(background_a)
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_a);
			break;
		case backgroundB:
			// 画像表示(background_b)
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_b);
			break;
		case  backgroundC:
			// 画像表示(background_c)
			if(AppRadiaoLauncherApp.isDopPackage()) 
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_c_dop);
			else
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_c);
			break;
		case backgroundD:
			// 画像表示(background_d)
			if(AppRadiaoLauncherApp.isDopPackage()) 
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_d_dop);
			else
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_d);
			break;
		case backgroundE:
			// 画像表示(background_e)
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_e);
			break;
		case backgroundF:
			// 画像表示(background_f)
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_f);
			break;
		default:
			// デフォルトの場合、チェックされているのは画像Aとして扱う
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_a);
			break;
		}
		// 画像処理
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		bitmap = scaleBitmap(bitmap);
		ExtScreenLog.debug("Wallpaperpreview_previewWallpaper_out ");
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{   
		return false;
	}
	
	@Override
	protected void onDestroy() {
		// Releases everything this screen decoded: the shared resized list, the preview bitmap and
		// bitmapLoader's bitmaps. It then requests a garbage collection before the normal
		// teardown.
		ExtScreenLog.debug("Wallpaperpreview_onDestroy_in ");
		// キャッシュをクリアする
		((AppRadiaoLauncherApp) getApplicationContext()).unregisterActivity(this);
		
		// Walking from the end means each remove(i) leaves the indices still to visit unchanged.
		for (int i = mBitmapList.size() - 1; i >= 0; i--) {
			((Bitmap) mBitmapList.get(i)).recycle();
			mBitmapList.remove(i);
		}
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		bitmapLoader.recycleAllBitmaps();
		
		System.gc();
		super.onDestroy();
		ExtScreenLog.debug("Wallpaperpreview_onDestroy_out ");
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Acts only on a single-pointer double tap. If the selected view is zoomed past 1, it
		// returns to 1 around the center; otherwise the bitmap is set again and zoomed to 3 at the
		// tapped point. It returns false, leaving the event unhandled, for multi-touch or when no
		// bitmap is loaded.
		ExtScreenLog.debug("Wallpaperpreview_onDoubleTap_in ");
		ImageViewTouch2 view = (ImageViewTouch2)gallery.getSelectedView();
		
		if ( e.getPointerCount() !=  1 ) {
			return false;
		}
		
		if(bitmap==null){
			ExtScreenLog.debug("onDoubleTap mBgPreviewBitmap is null");
			return false;
		}
		
		if (view.getScale() > 1f) {
			view.zoomToCenter(1f);
			zoomScale = 1;
		} else {
			view.setBitmap(bitmap);
			view.zoomToPoint(3f, e.getX(), e.getY());
			zoomScale = 3f;
        }

		ExtScreenLog.debug("Wallpaperpreview_onDoubleTap_out ");
		
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) 
	{
		ExtScreenLog.debug("Wallpaperpreview_onDown_in ");
		// Resets zoomTracker at the start of every gesture, the same reset onScroll does for a
		// two-finger event that is not a move.
		zoomTracker.reset();
		ExtScreenLog.debug("Wallpaperpreview_onDown_out ");
		return true;
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)  {
		return false;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
	
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) {
	
	}
	
	public void onLongPress(MotionEvent e) {
	
	}
	
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		// Each time this screen resumes while DeviceBridge reports a connected device,
		// OpeningActivity is started on top of it.
		ExtScreenLog.debug("Wallpaperpreview_onResume_in ");

		super.onResume();
		
		if(DeviceBridge.isDeviceConnected())
		{
			// OpeningActivityを起動する
			Intent it = new Intent();
			it.setClass(this, OpeningActivity.class);
			startActivity(it);
		}
		ExtScreenLog.debug("Wallpaperpreview_onResume_out ");
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		ExtScreenLog.debug("Wallpaperpreview_onSaveInstanceState_in ");
		
		// フォトIDを渡すようにする
		outState.putString("IMAGE_ID", imageId);
		outState.putString(PHOTO_PATH_KEY, imagePath);

		super.onSaveInstanceState(outState);
		ExtScreenLog.debug("Wallpaperpreview_onSaveInstanceState_out ");
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		ExtScreenLog.debug("Wallpaperpreview_onScroll_in ");
		// lastPosition is set on the first scroll and then stays fixed, so the later over-scroll
		// checks compare against the position at that time.
		if( lastPosition == -1 )
		{
			lastPosition = position;
		}
		
		float xPos = e2.getX() - e1.getX();
		
		ImageViewTouch2 iv = (ImageViewTouch2)gallery.getSelectedView();
		
		int fingerCount = e2.getPointerCount();
		
		// Two fingers drive pinch zoom. One finger pans an image zoomed past 1, or, at scale 1,
		// reports over-scroll through onOverScroll.
		if ( 2 == fingerCount ) 
		{
			if (!iv.isTouchEnabled())
			{
				ExtScreenLog.debug("isImageTouchable false");
				return false;
			}
			if ( MotionEvent.ACTION_MOVE == e2.getAction() ) 
			{
				position = gallery.getFirstVisiblePosition();
				
				// The first visible position is read and then replaced by 0, so a pinch always
				// selects the first gallery item.
				position = 0;
				
				gallery.setSelection(position);				
		
				if ( !(iv instanceof ImageViewTouch2) ) 
				{
					ExtScreenLog.debug("instanceof false");
					return false;
				}
			
				float scaleFactor = zoomTracker.getScaleFactor(e2);
				// The pinch factor multiplies the running zoom, which is then clamped to 1 through
				// 3; for example, 2.5 times 1.4 gives 3.5, which is cut to 3.
				zoomScale = zoomScale * scaleFactor;
				
				if (zoomScale < 1) 
				{
					zoomScale = 1;
				}
				else if (zoomScale > 3f) 
				{
					zoomScale = 3f;
				}
				
				iv.setBitmap(getBitmap(gallery.getFirstVisiblePosition()));
				iv.zoomToCenter(zoomScale);
			} 
			else 
			{
				zoomTracker.reset();
			}
		} 
		else if( 1 == fingerCount )
		{
			if (iv.getScale() > 1f)
			{
				// GestureDetector reports distance as the previous position minus the current one,
				// so the negated values follow the finger's direction.
				iv.panAndCenter(-distanceX,-distanceY);
			}
			else 
			{
				// At position 0 a rightward drag (xPos > 0), and at any position a leftward drag,
				// counts as over-scroll only while position still equals lastPosition. Any other
				// drag, such as a rightward one at a later position, passes false and 0.
				if ( 0 == position && xPos > 0 ) 
				{
					if ( lastPosition == position ) {
						onOverScroll(true, xPos);
					}
				} 
				else if( xPos < 0 )
				{
					if ( lastPosition == position )
					{
						onOverScroll(true, xPos);
					}
				}
				else 
				{
					onOverScroll(false, 0f);
				}
			}
		}
		ExtScreenLog.debug("Wallpaperpreview_onScroll_out ");
		return true;
	}
	
	public void onOverScroll(boolean scrolled, float xPos) 
	{
	}

	public void onShowPress(MotionEvent e) {
	
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Ignores pos and returns the current preview bitmap, which may be null.
	 */
	Bitmap getBitmap(int pos) {

		Bitmap b;
		
		b=bitmap;
		
		return b;
		
	}

	/**
	 * Stretches the image to exactly previewWidth by previewHeight, scaling each axis on its own,
	 * so the aspect ratio is not kept; a 1280x720 image in a 640x480 preview uses factors 0.5 and
	 * about 0.667. The input is recycled when a new bitmap was made, and the result is added to
	 * mBitmapList. A null or recycled input returns null.
	 */
	protected Bitmap scaleBitmap(Bitmap loadedImg) {

		ExtScreenLog.debug("Wallpaperpreview_scaleImg_in ");
		// 画像リサイズ
		int w=0,h=0;
		Matrix matrix;
		if ((loadedImg != null) && !loadedImg.isRecycled()) {
			w = loadedImg.getWidth();//画像の幅
			h = loadedImg.getHeight();//画像の高さ
			float wx = (float) previewWidth / w;
			float hx = (float) previewHeight / h;
	
			// コンバータ作成
			matrix = new Matrix();
			matrix.postScale(wx, hx);// 縮尺を指定

			// リサイズ
			Bitmap resizedImg = Bitmap.createBitmap(loadedImg, 0, 0, w, h,
					matrix, true);
			
			if (loadedImg != resizedImg)
			{
				loadedImg.recycle();
			}
	
			mBitmapList.add(resizedImg);
		
			ExtScreenLog.debug("Wallpaperpreview_scaleImg_out ");
			return resizedImg;
		}
		return null;
	}
	
	/**
	 * Takes the preview size from the gallery's layout params. A width of -1 is replaced by a
	 * fixed width for the screen type, or by the display width for unlisted types, before the size
	 * goes to bitmapLoader.
	 */
	private void checkPreviewHeightAndWidth(){
		ExtScreenLog.debug("Wallpaperpreview_checkPreviewHeightAndWidth_in ");
		final ViewGroup.LayoutParams contentLayout = gallery.getLayoutParams();
			
		previewWidth = contentLayout.width;
		previewHeight = contentLayout.height;
		
		if(previewWidth == -1){
			switch(DeviceInfoLoader.screenType){
			case 0:
			case 1:
				previewWidth = 480;
				break;
			case 2:
				previewWidth = 540;
				break;
			case 3:
			case 4:
				previewWidth = 720;
				break;
			case 5:
			    previewWidth = 1080;
			    break;
			case 6:
				previewWidth = 1080;
				break;
			default:
			    DisplayMetrics dm = new DisplayMetrics();
			    dm = getResources().getDisplayMetrics();
			    int displayW = dm.widthPixels;
				previewWidth = dm.widthPixels;
				break;
			}
		}
		
		bitmapLoader.setFillSize(previewWidth,previewHeight);
		ExtScreenLog.debug("Wallpaperpreview_checkPreviewHeightAndWidth_out ");
	}

	/**
	 * Toggles the fill type on the selected view and needs a non-null bitmap, since its width is
	 * read. It sets the bitmap again and drops any zoom back to 1. Going from height to width, it
	 * zooms by previewWidth over the bitmap width, for example 720 / 540 ≈ 1.33; going back, it
	 * zooms to 1. The fill icon is swapped each time.
	 */
	final void changeFillType(){
		ExtScreenLog.debug("Wallpaperpreview_changeFillType_in ");
		ImageViewTouch2 iv = (ImageViewTouch2) gallery.getSelectedView();
		iv.setBitmap(bitmap);
		if ( iv.getScale() > 1f )
		{
			iv.zoomToCenter(1f);
			zoomScale = 1f;
		}
		
		int width = bitmap.getWidth();
		
		if(fillType == FILL_TYPE_HEIGHT) {
			// 縦に合わせてあるので横に合わせる
			fillType = FILL_TYPE_WIDTH;
			fillTypeView.setImageResource(R.drawable.fill_height);
			float wx = (float) previewWidth / width;
			
			ExtScreenLog.debug("FILL_TYPE_WIDTH");
			
			iv.zoomToCenter(wx);
			zoomScale = wx;
		}else{
			fillTypeView.setImageResource(R.drawable.fill_width);
			fillType = FILL_TYPE_HEIGHT;
			// 横にあってたら
			iv.zoomToCenter(1f);
			zoomScale = 1f;
		}
			ExtScreenLog.debug("Wallpaperpreview_changeFillType_out ");
		
		
	}
}
