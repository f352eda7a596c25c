package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.apps.AppEntry;
import jp.selvedex.mbg.appradio.AppRadioLauncher.apps.AppInfoHolder;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.KitSnapshot;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.Photo.PhotoGroupActivity;
import jp.selvedex.mbg.appradio.SNS.SNSSetting;
import jp.selvedex.mbg.appradio.SNS.account.SnsAccountHelper;
import jp.selvedex.mbg.appradio.calender.Days;
import jp.selvedex.mbg.appradio.contacts.ContactsListActivity;
import jp.selvedex.mbg.appradio.map.AndroidStyleMainMapActivity;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;
import jp.selvedex.mbg.appradio.recommend.CategoryList;
import jp.selvedex.mbg.appradio.recommend.ImageLoader;
import jp.selvedex.mbg.appradio.recommend.RecommendFileUtil;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * Home screen: pages of app icons (ScrollLayoutlauncher with PageIndicatorView), the three-slot
 * favourite dock (FavouriteRelativeLayout) with its edit mode, the wallpaper, the recent-apps and
 * SNS position buttons, and the first-run dialog chain. The launches have the same bodies as
 * AppHistoryActivity's. "TopIsMain" in "MainActivity.TopIsMain" tells the services whether this
 * screen is in front.
 */
public class MainActivity extends BaseActivity {

	public static final int DIALOG_CONFIRM_EXIT = 0;
	public static final int DIALOG_CONFIRM_DRIVING_CAUTION = 1;
	public static final int DIALOG_CONFIRM_NOGPS = 2;
	public static final int DIALOG_CONFIRM_REGION = 3;
	public static final int DIALOG_CONFIRM_DDN_SOUND_RECOG = 4;
	public static final int DIALOG_LINE_POP_UP = 5;
	public static final int DIALOG_REGION_WHILE_PARKING = 7;
	public static final int DIALOG_VK_CAUTION = 8;
	public static final int DIALOG_SNS_UNAVAILABLE = 9;
	public static final int DIALOG_LAUNCHED_THROUGH = 12;
	public static final int DIALOG_USAGE_STATS_SETTING = 13;

	public static final String TOP_IS_MAIN_PREFS = "MainActivity.TopIsMain";
	public static final String TOP_IS_MAIN_KEY = "TopIsMain";
	public static final String VK_CAUTION_PREFS = "jp.selvedex.mbg.appradio.AppRadioLauncher.screen.vkdefault";
	public static final String VK_CAUTION_KEY = "vkcautiondefaultshow";
	public static final String[] BUILT_IN_APPS = { AppHistoryActivity.APP_NAME_RECOMMEND,
			AppHistoryActivity.APP_NAME_MAP, AppHistoryActivity.APP_NAME_PHOTO,
			AppHistoryActivity.APP_NAME_CONTACT, AppHistoryActivity.APP_NAME_CALENDAR };
	/** Scroll-layout children get ids from here up, so they never meet the layout's R ids. */
	private static final int ICON_ID_BASE = 0x1000;
	private static final long LOCATION_TIMEOUT = 30000;

	private static MainActivity instance = null;
	/** Installed launchable apps (AppEntry), null before the first load. */
	public static List mApks = null;
	public static AppHistoryUtils appHistory = new AppHistoryUtils();
	public static AppRecommendManager recommendManager = AppRecommendManager.getInstance();
	public static boolean mIsParking = true;
	public static boolean mIsChangingView = false;
	private static boolean changeViewEnable = true;

	ScrollLayoutlauncher scrollLayout = null;
	FavouriteRelativeLayout favouriteLayout = null;
	View backgroundLayout = null;
	int backgroundWidth = -1;
	int backgroundHeight = -1;
	boolean isNeedRefresh = false;
	View addButton = null;
	View dockView = null;
	View doneButton = null;
	View mSNSBtn = null;
	private View historyButton = null;
	private PageIndicatorView pageIndicator = null;

	int[] favViewIds = { R.id.favourite_icon1, R.id.favourite_icon2, R.id.favourite_icon3 };
	private final int[] favAreaIds = { R.id.favourite_icon1_area, R.id.favourite_icon2_area, R.id.favourite_icon3_area };
	private final int[] favMirrorIds = { R.id.favourite_icon_mirror1, R.id.favourite_icon_mirror2, R.id.favourite_icon_mirror3 };
	private final int[] favMarkIds = { R.id.favourite_icon_update_mark1, R.id.favourite_icon_update_mark2, R.id.favourite_icon_update_mark3 };
	private final int[] favNumberIds = { R.id.favourite_icon_update_number1, R.id.favourite_icon_update_number2, R.id.favourite_icon_update_number3 };
	/** Stored favourite name per dock slot (index as in favViewIds), null for an empty slot. */
	List favSlots = new ArrayList();
	List mBitmapList = new ArrayList();
	Map iconIndexMap = new HashMap();
	boolean skipIconCache = false;

	Handler handler = new MainHandler(this);
	TelephonyManager telephonyManager = null;
	SharedPreferences appPrefs = null;
	String deviceInfoFileName = "DeviceInfo.xml";
	ArrayList favouriteApps = null;
	Location2 carLocation = null;

	boolean historyOpening = false;
	boolean isDialogShowing = false;
	boolean isLoading = false;
	boolean isPaused = false;
	boolean isInitialized = false;
	boolean isNaviDialogShowing = false;
	boolean isEditing = false;
	boolean isSnsPending = false;
	boolean misUsedInJP = false;
	boolean viewStatus = false;
	boolean clickBusy = false;
	private boolean dataUpload = false;

	private FavouriteAppUtils favAppUtils = null;
	private WallPaperUtil wallPaperUtil = new WallPaperUtil();
	private Bitmap wallpaperBitmap = null;
	private ImageLoader iconLoader = new ImageLoader();
	/** Scroll-layout child id to app name (label, or a built-in name). */
	private HashMap iconIdToAppName = new HashMap();
	/** Dock area and icon ids to the stored favourite name (package, or a built-in name). */
	private HashMap favIdToAppName = new HashMap();
	private int nextIconId = ICON_ID_BASE;
	private ArrayList savedFavApps = new ArrayList();
	private ArrayList savedAppOrder = new ArrayList();
	private LocationManager locationManager = null;
	private LocationUpdateListener locationListener = new LocationUpdateListener(this);
	private Runnable locationTimeout = new LocationFallbackRunnable(this);
	private FavouriteChangeReceiver favouriteChangeReceiver = new FavouriteChangeReceiver(this);
	private PackageRemovedReceiver packageRemovedReceiver = new PackageRemovedReceiver(this);

	public static MainActivity getInstance() {
		return instance;
	}

	public static AppHistoryUtils getAppHistoryUtils() {
		return appHistory;
	}

	/** Called with false when a finger lifts and with true once the page scroll has settled. */
	public static void setChangeViewEnable(boolean enable) {
		changeViewEnable = enable;
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(AppRadiaoLauncherApp.getAppContext().getResources(), bitmap);
	}

	/**
	 * False drops a name from the history: Photos, Contacts and Calendar in public mode, Maps when
	 * used in Japan, and apps (package name or label) that are no longer installed.
	 */
	public static boolean isNeedShowNoConsiderFavourite(String appName) {
		Context context = AppRadiaoLauncherApp.getAppContext();
		if (appName.equals(AppHistoryActivity.APP_NAME_RECOMMEND)) {
			return true;
		}
		if (appName.equals(AppHistoryActivity.APP_NAME_PHOTO) || appName.equals(AppHistoryActivity.APP_NAME_CONTACT)
				|| appName.equals(AppHistoryActivity.APP_NAME_CALENDAR)) {
			return !context.getSharedPreferences(SETTING_INFO, MODE_PRIVATE).getBoolean("PUBLIC_MODE", false);
		}
		if (appName.equals(AppHistoryActivity.APP_NAME_MAP)) {
			return NaviTypeUtils.isKnownNaviType();
		}
		if (mApks == null) {
			return PackageUtils.findPackageByName(context, appName) != null;
		}
		return findApk(appName) != null;
	}

	/** Label to package name through mApks; null when no app carries the label. */
	public static String getPackageNameByLableName(String label) {
		if (mApks == null || label == null) {
			return null;
		}
		PackageManager pm = AppRadiaoLauncherApp.getAppContext().getPackageManager();
		for (int i = 0; i < mApks.size(); i++) {
			PackageInfo info = ((AppEntry) mApks.get(i)).packageInfo;
			if (label.equals(pm.getApplicationLabel(info.applicationInfo).toString())) {
				return info.packageName;
			}
		}
		return null;
	}

	/** The mApks entry whose package name or label is name, or null. */
	private static PackageInfo findApk(String name) {
		PackageManager pm = AppRadiaoLauncherApp.getAppContext().getPackageManager();
		for (int i = 0; i < mApks.size(); i++) {
			PackageInfo info = ((AppEntry) mApks.get(i)).packageInfo;
			if (info.packageName.equals(name)
					|| name.equals(pm.getApplicationLabel(info.applicationInfo).toString())) {
				return info;
			}
		}
		return null;
	}

	private static boolean isBuiltIn(String name) {
		for (String builtIn : BUILT_IN_APPS) {
			if (builtIn.equals(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ExtScreenLog.debug("MainActivity_onCreate_in ");
		super.onCreate(savedInstanceState);
		// The custom views read getInstance() and getFavAppUtils() while the layout inflates.
		instance = this;
		((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);
		appPrefs = getSharedPreferences(SETTING_INFO, MODE_PRIVATE);
		viewStatus = appPrefs.getBoolean(VIEWSTATUS, false);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		misUsedInJP = !NaviTypeUtils.isKnownNaviType();
		favAppUtils = new FavouriteAppUtils();
		favAppUtils.loadFavouriteApp();
		favAppUtils.setDefaultFavouriteApp();
		favAppUtils.saveAndRestorePublicAppIndex();
		appHistory.loadAppHistory();
		favouriteApps = appHistory.getHistory();

		setContentView(R.layout.main);
		backgroundLayout = findViewById(R.id.main_background_layout);
		scrollLayout = (ScrollLayoutlauncher) findViewById(R.id.main_scroll_layout);
		scrollLayout.setCompactLayout(viewStatus);
		favouriteLayout = (FavouriteRelativeLayout) findViewById(R.id.main_favourite_layout);
		favouriteLayout.setScrollLayout(scrollLayout);
		pageIndicator = (PageIndicatorView) findViewById(R.id.main_page_indicator);
		dockView = findViewById(R.id.main_dock);
		dockView.setOnTouchListener(new PressStateTouchListener(this));
		addButton = findViewById(R.id.main_add_button);
		addButton.setOnClickListener(v -> startEdit());
		doneButton = findViewById(R.id.main_done_button);
		doneButton.setOnClickListener(new ShowSnsAreaClickListener(this));
		mSNSBtn = findViewById(R.id.main_sns_button);
		mSNSBtn.setOnClickListener(new PostPositionClickListener(this));
		historyButton = findViewById(R.id.main_history_button);
		historyButton.setOnClickListener(new AppHistoryButtonClickListener(this));
		backgroundLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawLayoutListener(this));

		refreshScreen();
		filterFavouriteAppChange();
		refreshFavouriteApp();

		IntentFilter changeFilter = new IntentFilter();
		changeFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		changeFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		changeFilter.addDataScheme("package");
		registerReceiver(favouriteChangeReceiver, changeFilter);
		IntentFilter removedFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		removedFilter.addDataScheme("package");
		registerReceiver(packageRemovedReceiver, removedFilter);

		showFirstDialog();
		ExtScreenLog.debug("MainActivity_onCreate_out ");
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (AppRadiaoLauncherApp.isLauncherPackage()) {
			dataUpload = appPrefs.getBoolean("DATA_UPLOAD", false);
			if (dataUpload) {
				FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (AppRadiaoLauncherApp.isLauncherPackage() && dataUpload) {
			FlurryAgent.onEndSession(this);
		}
	}

	@Override
	protected void onResume() {
		ExtScreenLog.debug("MainActivity_onResume_in ");
		super.onResume();
		instance = this;
		// The history button and the launches are open again once this screen is back in front.
		historyOpening = false;
		clickBusy = false;
		setTopIsMain(true);
		appHistory.filterUnavailableHistory();
		mSNSBtn.setBackgroundResource(isSNSButtonEnabled() ? R.drawable.sns_button : R.drawable.sns_button_inactive);
		if (!isEditing) {
			refreshFavouriteApp();
		}
		if (isNeedRefresh) {
			setWallpaper();
		}
		ExtScreenLog.debug("MainActivity_onResume_out ");
	}

	@Override
	protected void onPause() {
		setTopIsMain(false);
		unRequestLocationInfo();
		resetCheckTimeOutRunable();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		((AppRadiaoLauncherApp) getApplicationContext()).unregisterActivity(this);
		unregisterReceiver(favouriteChangeReceiver);
		unregisterReceiver(packageRemovedReceiver);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void setTopIsMain(boolean top) {
		getSharedPreferences(TOP_IS_MAIN_PREFS, MODE_PRIVATE).edit().putBoolean(TOP_IS_MAIN_KEY, top).commit();
	}

	@Override
	public void onReceiveParkingInfo(boolean isParked) {
		mIsParking = isParked;
		super.onReceiveParkingInfo(isParked);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isEditing) {
				restoreFavAppName();
				restoreScrollAppOrder();
				cancelEdit();
				onFavAreaEditEnd();
				refreshScreen();
				refreshFavouriteApp();
			} else {
				showDialog(DIALOG_CONFIRM_EXIT);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ---------------------------------------------------------------- pages of icons

	ScrollLayoutlauncher getScrollLayout() {
		return scrollLayout;
	}

	FavouriteAppUtils getFavAppUtils() {
		return favAppUtils;
	}

	/**
	 * Rebuilds the icon pages: the saved order (PackageNames), then every other available app,
	 * without the favourites.
	 */
	void refreshScreen() {
		ExtScreenLog.debug("MainActivity_refreshScreen_in ");
		mApks = new AppInfoHolder().getAppList(this);
		PackageManager pm = getPackageManager();
		ArrayList names = new ArrayList();
		String[] saved = PackageUtils.loadPackageNames(this);
		if (saved != null) {
			for (String name : saved) {
				if (!names.contains(name)) {
					names.add(name);
				}
			}
		}
		for (String builtIn : BUILT_IN_APPS) {
			if (!names.contains(builtIn)) {
				names.add(builtIn);
			}
		}
		for (int i = 0; i < mApks.size(); i++) {
			String label = pm.getApplicationLabel(((AppEntry) mApks.get(i)).packageInfo.applicationInfo).toString();
			if (!names.contains(label)) {
				names.add(label);
			}
		}
		scrollLayout.removeAllViews();
		iconIdToAppName.clear();
		nextIconId = ICON_ID_BASE;
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.get(i);
			if (!isNeedShowNoConsiderFavourite(name) || favAppUtils.isFavouriteApp(name)) {
				continue;
			}
			int id = nextIconId++;
			iconIdToAppName.put(Integer.valueOf(id), name);
			scrollLayout.addView(createIconView(name, id));
		}
		refreshTotalScreen(scrollLayout.getChildCount());
		if (changeViewEnable && !mIsChangingView) {
			mIsChangingView = true;
			Animation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(200);
			fadeIn.setAnimationListener(new ViewChangeAnimationListener(this));
			scrollLayout.startAnimation(fadeIn);
		}
		ExtScreenLog.debug("MainActivity_refreshScreen_out ");
	}

	private View createIconView(String name, int id) {
		LinearLayout cell = new LinearLayout(this);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		cell.setId(id);
		ImageView icon = new ImageView(this);
		int size = (int) (64 * getResources().getDisplayMetrics().density);
		cell.addView(icon, new LinearLayout.LayoutParams(size, size));
		TextView label = new TextView(this);
		label.setText(name);
		label.setGravity(Gravity.CENTER_HORIZONTAL);
		label.setSingleLine(true);
		label.setTextColor(Color.WHITE);
		label.setShadowLayer(3f, 0f, 1f, Color.BLACK);
		cell.addView(label);
		loadIcon(name, icon, false);
		return cell;
	}

	/** Sets the icon of a built-in name, a label or a package name on the view. */
	private void loadIcon(String name, ImageView view, boolean dock) {
		if (name.equals(AppHistoryActivity.APP_NAME_RECOMMEND)) {
			view.setBackgroundResource(R.drawable.recommend);
		} else if (name.equals(AppHistoryActivity.APP_NAME_PHOTO)) {
			view.setBackgroundResource(R.drawable.photo);
		} else if (name.equals(AppHistoryActivity.APP_NAME_MAP)) {
			view.setBackgroundResource(R.drawable.map1);
		} else if (name.equals(AppHistoryActivity.APP_NAME_CONTACT)) {
			view.setBackgroundResource(R.drawable.contacts);
		} else if (name.equals(AppHistoryActivity.APP_NAME_CALENDAR)) {
			view.setBackgroundResource(R.drawable.calender);
		} else {
			PackageInfo info = mApks == null ? null : findApk(name);
			if (info == null) {
				return;
			}
			String imageUrl = recommendManager.getAppImagePath(info.packageName);
			Drawable drawable = null;
			if (imageUrl != null) {
				// The store image arrives through the callback when it is not cached yet.
				drawable = iconLoader.loadAsync(false, 0, this, imageUrl, dock
						? new FavIconLoadCallback(this, view, (ImageView) favouriteLayout.findViewById(favMirrorIdFor(view.getId())))
						: new AppIconLoadCallback(this, info.packageName, view));
			}
			if (drawable == null) {
				drawable = getPackageManager().getApplicationIcon(info.applicationInfo);
			}
			view.setBackgroundDrawable(drawable);
		}
	}

	private int favMirrorIdFor(int iconId) {
		for (int i = 0; i < favViewIds.length; i++) {
			if (favViewIds[i] == iconId) {
				return favMirrorIds[i];
			}
		}
		return View.NO_ID;
	}

	/** Page count from the child count, five icons a page (three in the compact layout). */
	void refreshTotalScreen(int childCount) {
		int columns = viewStatus ? 3 : 5;
		int pageCount = Math.max(1, (childCount + columns - 1) / columns);
		scrollLayout.setPageCount(pageCount);
		pageIndicator.setPageCount(pageCount);
		pageIndicator.setCurrentPage(0);
		scrollLayout.adjustToRightPage();
		pageIndicator.invalidate();
	}

	void onScreenChange(int currentPage, int pageCount) {
		pageIndicator.setCurrentPage(currentPage);
	}

	/** Moves the pages a quarter of the finger's way while it pulls past the first or last page. */
	void onOverScroll(boolean over, float deltaX) {
		scrollLayout.setTranslationX(over ? deltaX / 4 : 0f);
	}

	/** Dims a touched icon until the finger lifts. */
	void onImageTouchListenner(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setAlpha(0.6f);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			view.setAlpha(1f);
			break;
		}
	}

	String getAppNameByIndex(int viewId) {
		return (String) iconIdToAppName.get(Integer.valueOf(viewId));
	}

	/** A tap on a page icon. */
	void onClickButton(View view) {
		if (!changeViewEnable || isEditing) {
			return;
		}
		String name = getAppNameByIndex(view.getId());
		if (name == null) {
			return;
		}
		int position = scrollLayout.indexOfChild(view);
		if (name.equals(AppHistoryActivity.APP_NAME_RECOMMEND)) {
			flurrySubAppEvent(name, position, "Home");
			recommendAppIconClicked();
		} else if (name.equals(AppHistoryActivity.APP_NAME_PHOTO)) {
			flurrySubAppEvent(name, position, "Home");
			photoAppIconClicked();
		} else if (name.equals(AppHistoryActivity.APP_NAME_MAP)) {
			flurrySubAppEvent(name, position, "Home");
			mapAppIconClicked();
		} else if (name.equals(AppHistoryActivity.APP_NAME_CONTACT)) {
			flurrySubAppEvent(name, position, "Home");
			contactAppIconClicked();
		} else if (name.equals(AppHistoryActivity.APP_NAME_CALENDAR)) {
			flurrySubAppEvent(name, position, "Home");
			calendarAppIconClicked();
		} else {
			flurry3rdAppEvent(favAppUtils.appNameToPackageName(name), position, "Home");
			thirdAppIconClicked(view);
		}
	}

	Bitmap drawableToBitmapForFetchAppIcon(Drawable drawable) {
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE
				? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/** Scales an icon to the 64dp icon size. */
	Bitmap processIconBitmap(Bitmap bitmap) {
		int size = (int) (64 * getResources().getDisplayMetrics().density);
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}

	// ---------------------------------------------------------------- favourite dock

	HashMap getIconViewIdFavAppNamePair() {
		return favIdToAppName;
	}

	/**
	 * Shows the favourites in the dock slots: one favourite sits in the middle slot, two in the
	 * first two, three in all (as FavouriteRelativeLayout lays them out).
	 */
	void refreshFavouriteApp() {
		ArrayList favs = favAppUtils.getFavouriteApps();
		int size = Math.min(favs.size(), favViewIds.length);
		favSlots.clear();
		favIdToAppName.clear();
		for (int i = 0; i < favViewIds.length; i++) {
			favSlots.add(null);
			favouriteLayout.findViewById(favAreaIds[i]).setVisibility(View.INVISIBLE);
			favouriteLayout.findViewById(favAreaIds[i]).clearAnimation();
		}
		for (int i = 0; i < size; i++) {
			int slot = size == 1 ? 1 : i;
			String name = (String) favs.get(i);
			favSlots.set(slot, name);
			favIdToAppName.put(Integer.valueOf(favAreaIds[slot]), name);
			favIdToAppName.put(Integer.valueOf(favViewIds[slot]), name);
			RelativeLayout area = (RelativeLayout) favouriteLayout.findViewById(favAreaIds[slot]);
			ImageView icon = (ImageView) area.findViewById(favViewIds[slot]);
			ImageView mirror = (ImageView) area.findViewById(favMirrorIds[slot]);
			View mark = area.findViewById(favMarkIds[slot]);
			TextView number = (TextView) area.findViewById(favNumberIds[slot]);
			area.setVisibility(View.VISIBLE);
			icon.setBackgroundDrawable(null);
			loadIcon(name, icon, true);
			if (icon.getBackground() != null) {
				setReflectionImageForFavourite(mirror, icon.getBackground());
			}
			mark.setVisibility(View.INVISIBLE);
			number.setVisibility(View.INVISIBLE);
			if (name.equals(AppHistoryActivity.APP_NAME_RECOMMEND)) {
				icon.setOnClickListener(new FavSubAppClickListener(this, name, i));
				int count = recommendManager.countVisibleApps(this);
				if (count != 0) {
					number.setText(String.valueOf(count));
					mark.setVisibility(View.VISIBLE);
					number.setVisibility(View.VISIBLE);
				}
			} else if (name.equals(AppHistoryActivity.APP_NAME_PHOTO)) {
				icon.setOnClickListener(new FavPhotoAppClickListener(this, name, i));
			} else if (name.equals(AppHistoryActivity.APP_NAME_MAP)) {
				icon.setOnClickListener(new FavMapAppClickListener(this, name, i));
			} else if (name.equals(AppHistoryActivity.APP_NAME_CONTACT)) {
				icon.setOnClickListener(new FavAppIconClickListener(this, name, i));
			} else if (name.equals(AppHistoryActivity.APP_NAME_CALENDAR)) {
				icon.setOnClickListener(new FavCalendarIconClickListener(this, name, i));
			} else {
				icon.setOnClickListener(new FavThirdAppIconClickListener(this, name, i));
			}
		}
		favouriteLayout.requestLayout();
	}

	/** Draws the icon upside down and faded into the mirror view under a dock icon. */
	void setReflectionImageForFavourite(ImageView mirror, Drawable drawable) {
		if (mirror == null || drawable == null) {
			return;
		}
		Bitmap bitmap = drawableToBitmapForFetchAppIcon(drawable);
		Matrix flip = new Matrix();
		flip.preScale(1, -1);
		int height = Math.max(1, bitmap.getHeight() / 3);
		Bitmap reflection = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - height, bitmap.getWidth(), height, flip, false);
		BitmapDrawable reflectionDrawable = new BitmapDrawable(getResources(), reflection);
		reflectionDrawable.setAlpha(80);
		mirror.setBackgroundDrawable(reflectionDrawable);
	}

	/** Edit mode: the add button keeps the state to go back to if the edit is cancelled. */
	private void startEdit() {
		savedFavApps = new ArrayList(favAppUtils.getFavouriteApps());
		savedAppOrder = currentAppOrder();
		onFavAreaEditStart();
	}

	/** Edit state of the dock and pages; called again after each change while editing. */
	void onFavAreaEditStart() {
		isEditing = true;
		scrollLayout.setFavLayout(favouriteLayout);
		favouriteLayout.setDragEnabled(true);
		if (!scrollLayout.isEditing()) {
			scrollLayout.setEditStatus(true);
		}
		addButton.setVisibility(View.GONE);
		dockView.setVisibility(View.INVISIBLE);
		mSNSBtn.setVisibility(View.INVISIBLE);
		doneButton.setVisibility(View.VISIBLE);
		for (int i = 0; i < favAreaIds.length; i++) {
			View area = favouriteLayout.findViewById(favAreaIds[i]);
			if (area.getVisibility() == View.VISIBLE) {
				area.startAnimation(favouriteLayout.shakeAnimation);
			}
		}
	}

	void onFavAreaEditEnd() {
		isEditing = false;
		scrollLayout.setEditStatus(false);
		favouriteLayout.setDragEnabled(false);
		for (int i = 0; i < favAreaIds.length; i++) {
			favouriteLayout.findViewById(favAreaIds[i]).clearAnimation();
		}
		addButton.setVisibility(View.VISIBLE);
		dockView.setVisibility(View.VISIBLE);
		mSNSBtn.setVisibility(View.VISIBLE);
		doneButton.setVisibility(View.GONE);
	}

	/** Keeps the page order of the edit (the favourites were saved as they changed). */
	void confirmEdit() {
		scrollLayout.finishDrag();
		favouriteLayout.tryDrop();
		PackageUtils.savePackageNames(this, currentAppOrder());
		// The shake stops first: a removed cell that still animates stays drawn as a disappearing child.
		scrollLayout.setEditStatus(false);
		refreshScreen();
		refreshFavouriteApp();
	}

	void cancelEdit() {
		scrollLayout.finishDrag();
		favouriteLayout.setDragging(false);
		favouriteLayout.setDragEnabled(false);
		isEditing = false;
	}

	/** Puts back the favourites as they were when the edit started. */
	void restoreFavAppName() {
		favAppUtils.clearFavourites();
		favAppUtils.getFavouriteApps().addAll(savedFavApps);
		favAppUtils.saveFavouriteApp();
	}

	/** Puts back the page order as it was when the edit started. */
	void restoreScrollAppOrder() {
		PackageUtils.savePackageNames(this, savedAppOrder);
	}

	/** Drops favourites that are no longer available and applies the public mode. */
	void filterFavouriteAppChange() {
		ArrayList favs = favAppUtils.getFavouriteApps();
		for (int i = favs.size() - 1; i >= 0; i--) {
			String name = (String) favs.get(i);
			if (!isBuiltIn(name) && !isNeedShowNoConsiderFavourite(name)) {
				favAppUtils.deleteFavouriteItem(name);
			}
		}
		favAppUtils.saveAndRestorePublicAppIndex();
	}

	/** Names of the page icons in their current order. */
	private ArrayList currentAppOrder() {
		ArrayList order = new ArrayList();
		for (int i = 0; i < scrollLayout.getChildCount(); i++) {
			String name = getAppNameByIndex(scrollLayout.getChildAt(i).getId());
			if (name != null) {
				order.add(name);
			}
		}
		return order;
	}

	/** A favourite dragged out of the dock onto the pages gets a new page icon id. */
	int favAppIconDrop(String favAppName) {
		int id = nextIconId++;
		iconIdToAppName.put(Integer.valueOf(id), favAppUtils.packageNameToAppName(favAppName));
		return id;
	}

	/** Shows the icon of name (stored favourite name) on the page child at index. */
	void fetchAppIcon(String name, int index) {
		View child = scrollLayout.getChildAt(index);
		if (child == null) {
			return;
		}
		ImageView icon = child instanceof ImageView ? (ImageView) child
				: (ImageView) ((LinearLayout) child).getChildAt(0);
		String imageUrl = isBuiltIn(name) ? null : recommendManager.getAppImagePath(name);
		if (imageUrl != null) {
			Drawable cached = iconLoader.loadAsync(false, index, this, imageUrl, new IconLoadCallback(this, icon));
			if (cached != null) {
				icon.setBackgroundDrawable(cached);
				return;
			}
		}
		loadIcon(name, icon, false);
	}

	// ---------------------------------------------------------------- launches

	/** Same as AppHistoryActivity.launchIntent. */
	void startApps(Intent mIntent, boolean needNewTask) {
		if (mIntent == null) {
			return;
		}
		if (needNewTask) {
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}
		startActivity(mIntent);
	}

	private boolean isDrivingInJp() {
		return !DeviceBridge.isDeviceEnabled() && misUsedInJP;
	}

	/** A built-in app's icon: the driving caution in Japan, else the app's screen, recorded in the history. */
	private void launchBuiltInApp(Class<?> screen, String appName, boolean notForCes) {
		if (!clickBusy) {
			clickBusy = true;
			if (isDrivingInJp()) {
				showDialog(DIALOG_CONFIRM_DRIVING_CAUTION);
				clickBusy = false;
			} else if (!getResources().getBoolean(R.bool.isForThirdParty)
					&& !(notForCes && getResources().getBoolean(R.bool.isForCES))) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), screen);
				startApps(intent, false);
				appHistory.addHistoryItem(appName);
			} else {
				clickBusy = false;
			}
		}
	}

	public void calendarAppIconClicked() {
		launchBuiltInApp(Days.class, AppHistoryActivity.APP_NAME_CALENDAR, true);
	}

	public void contactAppIconClicked() {
		launchBuiltInApp(ContactsListActivity.class, AppHistoryActivity.APP_NAME_CONTACT, false);
	}

	public void mapAppIconClicked() {
		launchBuiltInApp(AndroidStyleMainMapActivity.class, AppHistoryActivity.APP_NAME_MAP, false);
	}

	public void photoAppIconClicked() {
		launchBuiltInApp(PhotoGroupActivity.class, AppHistoryActivity.APP_NAME_PHOTO, true);
	}

	public void recommendAppIconClicked() {
		if (!clickBusy) {
			clickBusy = true;
			if (isDrivingInJp()) {
				showDialog(DIALOG_CONFIRM_DRIVING_CAUTION);
				clickBusy = false;
			} else if (!getResources().getBoolean(R.bool.isForThirdParty)) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), CategoryList.class);
				if (RecommendFileUtil.getPrefBoolean(this, "region_flag")) {
					RecommendFileUtil.putPrefBoolean(this, "first_flag", false);
					startApps(intent, false);
				} else {
					String countryCode = telephonyManager.getSimCountryIso();
					if (!countryCode.equals("")) {
						RecommendFileUtil.putPrefString(this, "region_value", countryCode.toUpperCase());
						RecommendFileUtil.putPrefBoolean(this, "first_flag", false);
						RecommendFileUtil.putPrefBoolean(this, "region_flag", true);
						recommendManager.setCountryRegion(countryCode.toUpperCase());
					}
					RecommendFileUtil.putPrefBoolean(this, "first_flag", true);
					startActivity(intent);
				}
				appHistory.addHistoryItem(AppHistoryActivity.APP_NAME_RECOMMEND);
			} else {
				clickBusy = false;
			}
		}
	}

	/** A third-party app on a page or in the dock. */
	public void thirdAppIconClicked(View v) {
		if (clickBusy) {
			return;
		}
		clickBusy = true;
		String appId = (String) favIdToAppName.get(Integer.valueOf(v.getId()));
		if (appId == null) {
			String label = getAppNameByIndex(v.getId());
			appId = label == null ? null : favAppUtils.appNameToPackageName(label);
		}
		PackageInfo info = appId == null ? null : PackageUtils.findPackageByName(this, appId);
		if (info == null) {
			clickBusy = false;
			return;
		}
		if (info.packageName.equals("jp.docomoDriveNet.navi")) {
			if (DeviceBridge.getCurrentValue() == 0 && recommendManager.getAppListMode() == 1) {
				isNaviDialogShowing = true;
				showDialog(DIALOG_CONFIRM_NOGPS);
			} else if (recommendManager.getAppListMode() == 1) {
				isNaviDialogShowing = true;
				showDialog(DIALOG_CONFIRM_DDN_SOUND_RECOG);
			} else if (appPrefs.getBoolean("SHOW_GPS_DIALOG", true)) {
				isNaviDialogShowing = true;
				showDialog(DIALOG_CONFIRM_DDN_SOUND_RECOG);
				appPrefs.edit().putBoolean("SHOW_GPS_DIALOG", false).apply();
			} else {
				clickBusy = false;
				appHistory.addHistoryItem("jp.docomoDriveNet.navi");
				startApps(getPackageManager().getLaunchIntentForPackage("jp.docomoDriveNet.navi"), true);
			}
		} else {
			startApps(getPackageManager().getLaunchIntentForPackage(info.packageName), true);
			appHistory.addHistoryItem(info.packageName);
		}
	}

	void flurrySubAppEventForFav(String appName, int launchPosition) {
		flurrySubAppEvent(appName, launchPosition, "Favorite");
	}

	void flurry3rdAppEventForFav(String appPack, int launchPosition) {
		flurry3rdAppEvent(appPack, launchPosition, "Favorite");
	}

	private void flurrySubAppEvent(String appName, int launchPosition, String listType) {
		if (AppRadiaoLauncherApp.isLauncherPackage() && dataUpload) {
			Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("Application_name", appName);
			eventParams.put("Application_ID", appName);
			eventParams.put("List_type", listType);
			eventParams.put("List_position", "" + launchPosition);
			FlurryAgent.logEvent("App_launch", eventParams);
		}
	}

	private void flurry3rdAppEvent(String appPack, int launchPosition, String listType) {
		if (AppRadiaoLauncherApp.isLauncherPackage() && dataUpload) {
			Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("Application_name", favAppUtils.packageNameToAppName(appPack));
			eventParams.put("Application_ID", appPack);
			eventParams.put("List_type", listType);
			eventParams.put("List_position", "" + launchPosition);
			FlurryAgent.logEvent("App_launch", eventParams);
		}
	}

	// ---------------------------------------------------------------- wallpaper

	/** The measured size of the background, read once by PreDrawLayoutListener. */
	void setBackGroundSize() {
		wallPaperUtil.setDisplayWidthAndHeight(backgroundWidth, backgroundHeight);
	}

	/**
	 * The background chosen in the wallpaper setting (setting_infos, the _AAM2 keys unless the app
	 * list mode is 1): one of the default backgrounds, or a photo scaled to its fill type.
	 */
	void setWallpaper() {
		String suffix = recommendManager.getAppListMode() == 1 ? "" : "_AAM2";
		SharedPreferences prefs = getSharedPreferences(SETTING_INFO, MODE_PRIVATE);
		Bitmap bitmap = null;
		if (prefs.getInt("BACKGROUND_TYPE" + suffix, 0) == 1) {
			String path = prefs.getString("IMAGE_PATH" + suffix, null);
			if (path != null) {
				bitmap = wallPaperUtil.getBitmap(path, prefs.getInt("FILL_TYPE" + suffix, WallPaperUtil.FILL_TYPE_HEIGHT));
			}
		}
		if (bitmap != null) {
			backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
			return;
		}
		boolean dop = AppRadiaoLauncherApp.isDopPackage();
		int[] backgrounds = { R.drawable.background_a, R.drawable.background_b,
				dop ? R.drawable.background_c_dop : R.drawable.background_c,
				dop ? R.drawable.background_d_dop : R.drawable.background_d,
				R.drawable.background_e, R.drawable.background_f };
		int index = prefs.getInt("BACKGROUND" + suffix, 0);
		if (index < 0 || index >= backgrounds.length) {
			index = 0;
		}
		if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
			backgroundLayout.setBackgroundDrawable(null);
			wallpaperBitmap.recycle();
		}
		wallpaperBitmap = BitmapFactory.decodeResource(getResources(), backgrounds[index]);
		backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), wallpaperBitmap));
	}

	// ---------------------------------------------------------------- SNS position

	boolean isSNSButtonEnabled() {
		return SNSSetting.getSNSStatus(1, this) || SNSSetting.getSNSStatus(2, this);
	}

	/** The head unit's position when it has a GPS of its own, else null. */
	Location2 getCarMachineLocation() {
		if (DeviceBridge.getCurrentValue() != 0) {
			KitSnapshot snapshot = DeviceBridge.getDeviceWrapper();
			if (snapshot != null) {
				Location2 location = new Location2(this);
				location.lat = snapshot.getLatitude();
				location.lon = snapshot.getLongitude();
				return location;
			}
		}
		return null;
	}

	boolean isGpsDeviceEnable() {
		return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** Asks the phone's GPS for one fix; LocationFallbackRunnable ends the wait. */
	void requestLocation() {
		isSnsPending = false;
		SnsAccountHelper.showProgressDialog(this, getString(R.string.main_loading), new SnsStatusCallback(this));
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		handler.postDelayed(locationTimeout, LOCATION_TIMEOUT);
	}

	void unRequestLocationInfo() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	void resetCheckTimeOutRunable() {
		handler.removeCallbacks(locationTimeout);
	}

	// ---------------------------------------------------------------- dialogs

	boolean isConfirmRegionNeedShow() {
		return !RecommendFileUtil.getPrefBoolean(this, "region_flag");
	}

	boolean isLaunchedThroughDialogNeedShow() {
		return !getSharedPreferences(SETTING_INFO, MODE_PRIVATE).getBoolean("launchedthrough", false);
	}

	boolean isLinePopUpDialogNeedShow() {
		return !getSharedPreferences(SETTING_INFO, MODE_PRIVATE).getBoolean("LINE_POP_UP", false);
	}

	private boolean isVkCautionNeedShow() {
		return getSharedPreferences(VK_CAUTION_PREFS, MODE_PRIVATE).getBoolean(VK_CAUTION_KEY, true);
	}

	/** First dialog of the chain; each one's buttons and cancel show the next. */
	private void showFirstDialog() {
		if (isVkCautionNeedShow()) {
			showDialog(DIALOG_VK_CAUTION);
		} else {
			new CancelPermissionDialogListener(this).onCancel(null);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.message_icon_check);
		View checkView;
		switch (id) {
		case DIALOG_CONFIRM_EXIT:
			builder.setTitle(R.string.STR_01_01_04_ID_41);
			builder.setMessage(R.string.STR_01_01_01_ID_11);
			builder.setPositiveButton(R.string.STR_01_01_04_ID_03, new ExitAppClickListener(this));
			builder.setNegativeButton(R.string.STR_01_01_04_ID_04, new DismissEmptyClickListener(this));
			builder.setOnCancelListener(new ExitProcessCancelListener(this));
			break;
		case DIALOG_CONFIRM_DRIVING_CAUTION:
		case DIALOG_REGION_WHILE_PARKING:
			builder.setTitle(R.string.STR_01_01_01_ID_10);
			builder.setMessage(R.string.STR_01_01_01_ID_15);
			builder.setPositiveButton(R.string.STR_01_01_01_ID_06, new DismissCloseClickListener(this));
			break;
		case DIALOG_CONFIRM_NOGPS:
			builder.setTitle(R.string.STR_01_01_01_ID_34);
			builder.setMessage(AppRadiaoLauncherApp.isDopPackage() ? R.string.STR_01_01_01_ID_35_01 : R.string.STR_01_01_01_ID_35);
			builder.setPositiveButton(R.string.STR_01_01_01_ID_36, new DocomoNaviLaunchClickListener(this));
			builder.setNegativeButton(R.string.STR_01_01_04_ID_04, new ClearNaviDialogFlagClickListener(this));
			builder.setOnCancelListener(new CancelClearNaviDialogListener(this));
			break;
		case DIALOG_CONFIRM_DDN_SOUND_RECOG:
			builder.setTitle(R.string.STR_01_01_01_ID_37);
			builder.setMessage(AppRadiaoLauncherApp.isDopPackage() ? R.string.STR_01_01_01_ID_38_01 : R.string.STR_01_01_01_ID_38);
			builder.setPositiveButton(R.string.STR_01_01_01_ID_39, new DocomoNaviRetryClickListener(this));
			builder.setNegativeButton(R.string.STR_01_01_04_ID_04, new ClearNaviDialogFlagDialogClickListener(this));
			builder.setOnCancelListener(new CancelResetNaviDialogListener(this));
			break;
		case DIALOG_CONFIRM_REGION:
			builder.setTitle(R.string.main_region_title);
			builder.setMessage(R.string.main_region_message);
			builder.setPositiveButton(R.string.STR_01_01_04_ID_03, new RegionSetupClickListener(this));
			builder.setNegativeButton(R.string.STR_01_01_04_ID_04, new DismissNoopClickListener(this));
			break;
		case DIALOG_LINE_POP_UP:
			builder.setTitle(R.string.STR_01_01_04_ID_50);
			builder.setPositiveButton(R.string.STR_01_01_04_ID_28, new PermissionCheckClickListener(this));
			builder.setOnCancelListener(new CancelCheckDialogListener(this));
			checkView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_for_line_pop_up, null);
			CheckBox lineCheck = (CheckBox) checkView.findViewById(R.id.checkbox_for_line_poup);
			lineCheck.setText(R.string.STR_01_01_04_ID_19);
			lineCheck.setOnCheckedChangeListener(new LinePopUpCheckedListener(this));
			((TextView) checkView.findViewById(R.id.message_for_line_poup)).setText(R.string.STR_01_01_04_ID_58);
			builder.setView(checkView);
			break;
		case DIALOG_VK_CAUTION:
			builder.setTitle(R.string.STR_01_01_04_ID_26);
			builder.setMessage(R.string.STR_01_01_04_ID_27);
			builder.setPositiveButton(R.string.STR_01_01_04_ID_25, new InputMethodPickerClickListener(this));
			builder.setNegativeButton(R.string.STR_01_01_04_ID_04, new CancelDialogClickListener(this));
			builder.setOnCancelListener(new CancelPermissionDialogListener(this));
			checkView = LayoutInflater.from(this).inflate(R.layout.alertdialog, null);
			CheckBox vkCheck = (CheckBox) checkView.findViewById(R.id.checkBox1);
			vkCheck.setText(R.string.STR_01_01_04_ID_19);
			vkCheck.setOnClickListener(new VkCautionClickListener(this, vkCheck));
			((TextView) checkView.findViewById(R.id.textView1)).setText(R.string.STR_01_01_04_ID_18);
			builder.setView(checkView);
			break;
		case DIALOG_SNS_UNAVAILABLE:
			builder.setMessage(R.string.main_sns_unavailable);
			builder.setPositiveButton(R.string.STR_01_01_04_ID_03, new DismissOnlyClickListener(this));
			break;
		case DIALOG_LAUNCHED_THROUGH:
			builder.setTitle(R.string.STR_01_01_04_ID_65);
			builder.setMessage(R.string.STR_01_01_04_ID_62);
			builder.setPositiveButton(R.string.STR_01_01_04_ID_66, new LaunchedThroughClickListener(this));
			builder.setNegativeButton(R.string.STR_01_01_04_ID_04, new DismissPlainClickListener(this));
			break;
		case DIALOG_USAGE_STATS_SETTING:
			builder.setTitle(R.string.STR_01_01_04_ID_67);
			builder.setMessage(R.string.STR_01_01_04_ID_68);
			builder.setPositiveButton(R.string.STR_01_01_04_ID_69, new UsageAccessSettingsClickListener(this));
			builder.setOnCancelListener(new CancelUsageDialogListener(this));
			break;
		default:
			break;
		}
		AlertDialog dialog = builder.create();
		switch (id) {
		case DIALOG_CONFIRM_REGION:
			dialog.setOnShowListener(new DialogShowingOnListener(this));
			dialog.setOnDismissListener(new SecondaryDismissListener(this));
			break;
		case DIALOG_LINE_POP_UP:
			dialog.setOnShowListener(new ShowFlagOnListener(this));
			dialog.setOnDismissListener(new DismissFlagOffListener(this));
			break;
		case DIALOG_LAUNCHED_THROUGH:
			dialog.setOnShowListener(new ShowInitializedOnListener(this));
			dialog.setOnDismissListener(new DismissInitializedOffListener(this));
			break;
		default:
			break;
		}
		return dialog;
	}
}
