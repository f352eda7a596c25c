/*
 * Shows a sliding panel of up to five recently used apps over a dimmed background and launches the
 * one that is tapped. onCreate picks a layout and slide distance from the screen category, renders
 * a calendar icon into a bitmap and starts the slide-in animation. onResume then rebuilds the icon
 * slots from the shared history list through addAppIcon, dropping entries hidden by public mode or
 * by getIsUsedInJp, and entries whose package can no longer be found. Icon taps go through the
 * *Clicked methods, which share the clickBusy flag to block double launches, may show confirmation
 * dialogs and record the launch back into the history. Bitmaps made along the way are tracked and
 * recycled before each rebuild and in onDestroy, and a package-removal receiver and an optional
 * Flurry session are tied to the lifecycle.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.apps.AppEntry;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AdvancedAppModeManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.Photo.PhotoGroupActivity;
import jp.selvedex.mbg.appradio.calender.Days;
import jp.selvedex.mbg.appradio.contacts.ContactsListActivity;
import jp.selvedex.mbg.appradio.map.AndroidStyleMainMapActivity;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;
import jp.selvedex.mbg.appradio.recommend.CategoryList;
import jp.selvedex.mbg.appradio.recommend.ImageLoader;
import jp.selvedex.mbg.appradio.recommend.RecommendFileUtil;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class AppHistoryActivity extends BaseActivity {

	/**
	 * Parallel arrays of view ids for the five icon slots: index i of each names the icon, the
	 * update badge and the badge count of the same slot. They stay null until initView fills them,
	 * so setIconVisible and setIconInvisible rely on addAppIcon having run first with a non-empty
	 * history.
	 */
	private int[] iconIds;
	private int[] updateMarkIds;
	private int[] updateNumberIds;

	ImageView backgroundView = null;
	private ImageView hideArea = null;

	/**
	 * Shared history helper taken from MainActivity in onCreate; every method that reads the
	 * history returns early while it is null.
	 */
	AppHistoryUtils appHistoryUtils = null;
	/**
	 * Latest list returned by getHistory; addAppIcon removes entries from it by index and then
	 * asks appHistoryUtils to save.
	 */
	ArrayList appNames = null;
	RelativeLayout iconArea = null;

	private SharedPreferences settingsPrefs;
	private List installedApks;
	/**
	 * Replaced in setCalendarIcon and recycled in recycleBitmap, after which getCalendarDrawable
	 * renders it again.
	 */
	private Bitmap calendarBitmap = null;						// Calendar app bitmap
	/**
	 * Filled by getCalendarDrawable and emptied by recycleBitmap.
	 */
	private List recycleBitmaps = new ArrayList();			// bitmaps that need to be recycled
	/**
	 * Supplies the visible recommended-app count for the badge, per-package icon paths, the app
	 * list mode and the country region.
	 */
	private AppRecommendManager recommendStore = AppRecommendManager.getInstance();
	/**
	 * Loads recommended-app icons from a path; released in recycleBitmap.
	 */
	private ImageLoader recommendIconLoader = new ImageLoader();
	private Drawable iconDrawable = null;

	private boolean isDriving = false;
	private boolean isUsedInJp = false;
	/**
	 * Set by the first tap on any launching icon and checked by every *Clicked method, so a second
	 * tap is ignored until a path that launches nothing clears it or onResume does.
	 */
	boolean clickBusy = false;
	/**
	 * Maps each slot's icon view id, autoboxed to Integer, to the history entry shown in it;
	 * thirdAppIconClicked reads it back from the tapped view's id.
	 */
	private HashMap iconAppIds = new HashMap();
	/**
	 * Read once from PUBLIC_MODE in onCreate; when true, addAppIcon drops the photo, contact and
	 * calendar entries from the history.
	 */
	private boolean publicMode = false;
	/**
	 * Filter and receiver for package removals, registered at the end of onCreate and unregistered
	 * in onDestroy; the two calls must stay paired, since unregistering a receiver that was never
	 * registered throws.
	 */
	private IntentFilter packageFilter = new IntentFilter();
	private BroadcastReceiver packageReceiver = new PackageRemovalReceiver(this);

	/**
	 * Dialog ids passed to showDialog and dispatched in onCreateDialog and createConfirmDialog.
	 */
	public static final int DIALOG_CONFIRM_DRIVING_CAUTION = 1;
	public static final int DIALOG_CONFIRM_NOGPS = 2;
	public static final int DIALOG_CONFIRM_DDN_SOUND_RECOG = 3;
	/**
	 * History entries for the built-in apps are these fixed names; addAppIcon treats any other
	 * entry as a package name.
	 */
	public static final String APP_NAME_CALENDAR = "Calendar";
	public static final String APP_NAME_CONTACT = "Contacts";
	public static final String APP_NAME_MAP = "Maps";
	public static final String APP_NAME_PHOTO = "Photos";
	public static final String APP_NAME_RECOMMEND = "Compatible Apps";

	/**
	 * Durations in milliseconds; onCreate uses ANIM_DURATION_SECOND_TOTAL for the slide-in and
	 * performGoBackAnim uses ANIM_DURATION_TOTAL_GO_BACK for the slide-out.
	 */
	public static final long ANIM_DURATION_FIRST_IN = 85;
	public static final long ANIM_DURATION_FIRST_GO_BACK = 80;
	public static final long ANIM_DURATION_SECOND_TOTAL = 220;
	public static final long ANIM_DURATION_SECOND_IN = 135;
	public static final long ANIM_DURATION_SECOND_GO_BACK = 98;
	public static final long ANIM_DURATION_TOTAL_GO_BACK = 260;
	/**
	 * Alpha on a 0 to 255 scale; 204 draws the black background at 80% opacity.
	 */
	public static final int BACKGROUND_ALPHA = 204;
	/**
	 * Number of icon slots; matches the length of each id array built in initView.
	 */
	public static final int MAX_APP_HISTORY = 5;

	/**
	 * The single large icon view found in onCreate; the slot loops below declare a local with the
	 * same name that shadows this field.
	 */
	ImageView iconImage = null;
	private ImageView iconImageMask = null;

	private Animation showAnim = null;
	private Animation goBackAnim = null;

	TextView subTitle = null;
	/**
	 * Set false in onCreate; while it is false, addAppIcon leaves slot icons and badges hidden as
	 * initView left them.
	 */
	boolean iconsVisible = false;
	/**
	 * Pixel offset the icon area slides in from and back to; chosen per screen category in
	 * onCreate.
	 */
	private float slideDistance = 0;
	/**
	 * Keeps onBackPressed from starting the slide-out twice; cleared in onResume.
	 */
	boolean backPressed = false;
	private ImageView iconShadow = null;
	private ImageView iconAreaBase = null;
	/**
	 * Opened lazily in onStart and kept across restarts; dataUpload caches its DATA_UPLOAD flag so
	 * that onStop ends only a session that onStart began.
	 */
	private SharedPreferences cachedPrefs = null;
	private boolean dataUpload = false;

	@Override
	protected void onStart() {
		ExtScreenLog.debug("AppHistoryActivity_onStart_in ");
		super.onStart();

		// Analytics run only in the launcher package; other packages skip Flurry entirely, and
		// onStop applies the same check.
		if (AppRadiaoLauncherApp.isLauncherPackage()) {
			if (cachedPrefs == null) {
				cachedPrefs = getSharedPreferences(
						"setting_infos", MODE_PRIVATE);
			}

			// Re-read on every start, so a change to the upload setting takes effect the next time
			// the screen comes forward.
			dataUpload = cachedPrefs.getBoolean(
					"DATA_UPLOAD", false);
			// Flurry
			if (dataUpload) {
				FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			}
		}

		ExtScreenLog.debug("AppHistoryActivity_onStart_out ");
	}

	@Override
	protected void onStop() {
		ExtScreenLog.debug("AppHistoryActivity_onStop_in ");
		super.onStop();
		// Flurry
		if (AppRadiaoLauncherApp.isLauncherPackage()) {
			if (dataUpload) {
				FlurryAgent.onEndSession(this);
			}
		}
		ExtScreenLog.debug("AppHistoryActivity_onStop_out ");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);
		iconsVisible = false;

		// Judge screen type
		DisplayUtils displayUtils = new DisplayUtils();
		// The category is stored in the shared DeviceInfoLoader.screenType, which setCalendarIcon
		// reads, so it must be set before that call. Each category picks a layout and a slide
		// distance in pixels: category 3, for example, uses app_history_1280 and 388 px, while any
		// value not listed uses the 2560 layout with 194 dp converted for the device density.
		DeviceInfoLoader.screenType = displayUtils
				.getScreenSizeCategory(AppHistoryActivity.this);
		switch (DeviceInfoLoader.screenType) {
		case 0:
			setContentView(R.layout.app_history_800);
			slideDistance = 259;
			break;
		case 1:
			setContentView(R.layout.app_history);
			slideDistance = 259;
			break;
		case 2:
			setContentView(R.layout.app_history_960);
			slideDistance = 291;
			break;
		case 3:
			setContentView(R.layout.app_history_1280);
			slideDistance = 388;
			break;
		case 4:
			setContentView(R.layout.app_history_1184);
			slideDistance = 388;
			break;
		case 5:
			setContentView(R.layout.app_history_1920);
			slideDistance = 557;
			break;
		case 6:
			setContentView(R.layout.app_history_1794);
			slideDistance = 557;
			break;
		default:
			setContentView(R.layout.app_history_2560);
			slideDistance = DisplayUtils.dpToPx(this, 194);
			break;
		}
		// Computed once here; the map-entry filter and the driving caution checks use this cached
		// value.
		isUsedInJp = this.getIsUsedInJp();
		this.settingsPrefs = getSharedPreferences(
				"setting_infos", MODE_PRIVATE);
		this.publicMode = this.settingsPrefs.getBoolean("PUBLIC_MODE", false);
		// Renders the calendar bitmap now; addAppIcon later recycles it, and getCalendarDrawable
		// renders a fresh one when a calendar entry is shown.
		setCalendarIcon();

		subTitle = (TextView) findViewById(R.id.sub_title);
		subTitle.setVisibility(View.INVISIBLE);

		backgroundView = (ImageView) findViewById(R.id.app_history_background);
		// setBackgroundColor installs a color drawable, which is why getBackground is non-null for
		// the alpha call that follows.
		backgroundView.setBackgroundColor(Color.BLACK);
		backgroundView.getBackground().setAlpha(AppHistoryActivity.BACKGROUND_ALPHA);

		hideArea = (ImageView) findViewById(R.id.app_history_hide_area);
		hideArea.setOnClickListener(new HideAreaClickListener(this));

		iconArea = (RelativeLayout) findViewById(R.id.app_icon_area);

		iconAreaBase = (ImageView) findViewById(R.id.app_history_icon_area_base);
		// Prefers a bitmap decoded with the memory-saving options of readBitMap and falls back to
		// the resource itself when decoding gives nothing usable; the shadow below follows the
		// same pattern.
		Bitmap iconAreaBaseBitmap = readBitMap(getApplicationContext(),
				R.drawable.app_history_base);
		if (iconAreaBaseBitmap != null && !iconAreaBaseBitmap.isRecycled()) {
			iconAreaBase.setBackgroundDrawable(bitmapToDrawable(iconAreaBaseBitmap));
		} else {
			iconAreaBase.setBackgroundResource(R.drawable.app_history_base);
		}

		iconShadow = (ImageView) findViewById(R.id.app_history_icon_image_shadow);
		Bitmap iconShadowBitmap = readBitMap(getApplicationContext(),
				R.drawable.app_history_icon);
		if (iconShadowBitmap != null && !iconShadowBitmap.isRecycled()) {
			iconShadow.setBackgroundDrawable(bitmapToDrawable(iconShadowBitmap));
		} else {
			iconShadow.setBackgroundResource(R.drawable.app_history_icon);
		}
		iconShadow.setVisibility(View.GONE);

		iconImage = (ImageView) findViewById(R.id.app_history_icon_image);
		iconImage.setVisibility(View.INVISIBLE);
		iconImage.setOnClickListener(new HideAreaClickListener(this));
		iconImageMask = (ImageView) findViewById(R.id.app_history_icon_image_mask);
		iconImageMask.setOnClickListener(new HideAreaClickListener(this));
		iconImageMask.setOnTouchListener(new PressStateTouchListener2(this));

		// Slides the icon area up from slideDistance pixels below its place to its laid-out
		// position; performGoBackAnim runs the exact reverse.
		showAnim = new TranslateAnimation(0, 0, slideDistance, 0);
		showAnim.setDuration(AppHistoryActivity.ANIM_DURATION_SECOND_TOTAL);
		showAnim.setAnimationListener(new ShowAnimationListener(this));
		iconArea.startAnimation(showAnim);

		// May be null; the history-reading methods then do nothing.
		appHistoryUtils = MainActivity.getAppHistoryUtils();
		// register intent(uninstall)
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this data scheme the filter would
		// match no removal intent.
		packageFilter.addDataScheme("package");
		registerReceiver(packageReceiver, packageFilter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public void onResume() {

		ExtScreenLog.debug("AppHistoryActivity_onResume_in ");

		super.onResume();
		// Clearing both flags on resume re-enables taps and back after returning from a launched
		// app.
		clickBusy = false;
		backPressed = false;

		// Both registrations are paired with removals in onDestroy.
		PioneerKitDispatcher.getInstance().addActivity(this);
		AdvancedAppModeManager.getInstance().registerActivity(this);
		// Rebuilds every slot on each resume, so removals, public mode and newly recorded launches
		// show up each time the screen returns.
		addAppIcon();

		ExtScreenLog.debug("AppHistoryActivity_onResume_out ");
	}

	@Override
	public void onBackPressed() {
		ExtScreenLog.debug("AppHistoryActivity_onBackPressed_in ");
		// Does not call super, so back never finishes the activity directly; it only starts the
		// slide-out, once.
		if (!this.backPressed) {
			this.backPressed = true;
			performGoBackAnim();
			ExtScreenLog.debug("AppHistoryActivity_onBackPressed_out ");
		}
	}

	@Override
	public void onStopAdvancedAppMode() {
		super.onStopAdvancedAppMode();

	}

	/**
	 * Create different dialogs according to different types
	 * @param type dialog type
	 * @return Alertdialog instance
	 */
	protected Dialog createConfirmDialog(final int type) {
		ExtScreenLog.debug("AppHistoryActivity_createConfirmDialog_in ");
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// When isDopPackage is true, the GPS and voice dialogs show a different message and use a
		// different button listener than in other builds. An unknown type leaves the builder
		// empty, so that dialog has no title, message or buttons.
		switch (type) {
		case DIALOG_CONFIRM_DRIVING_CAUTION:
			builder.setMessage(R.string.STR_01_01_01_ID_15);
			builder.setTitle(R.string.STR_01_01_01_ID_10);
			builder.setIcon(R.drawable.message_icon_check);
			builder.setPositiveButton(R.string.STR_01_01_01_ID_06,
					new DismissDialogListener(this));
			break;
		case DIALOG_CONFIRM_NOGPS:

			if (AppRadiaoLauncherApp.isDopPackage()) {
				builder.setTitle(R.string.STR_01_01_01_ID_34);
				builder.setMessage(R.string.STR_01_01_01_ID_35_01);
				builder.setPositiveButton(R.string.STR_01_01_01_ID_36,
						new ClearBusyDialogListener(this));
				builder.setIcon(R.drawable.message_icon_check);
			} else {
				builder.setTitle(R.string.STR_01_01_01_ID_34);
				builder.setMessage(R.string.STR_01_01_01_ID_35);
				builder.setPositiveButton(R.string.STR_01_01_01_ID_36,
						new LaunchNaviConfirmListener(this));
				builder.setIcon(R.drawable.message_icon_check);
			}
			break;
		case DIALOG_CONFIRM_DDN_SOUND_RECOG:

			if (AppRadiaoLauncherApp.isDopPackage()) {
				builder.setTitle(R.string.STR_01_01_01_ID_37);
				builder.setMessage(R.string.STR_01_01_01_ID_38_01);
				builder.setPositiveButton(R.string.STR_01_01_01_ID_39,
						new ClearBusyDismissListener(this));
				builder.setIcon(R.drawable.message_icon_check);
			} else {
				builder.setTitle(R.string.STR_01_01_01_ID_37);
				builder.setMessage(R.string.STR_01_01_01_ID_38);
				builder.setPositiveButton(R.string.STR_01_01_01_ID_39,
						new LaunchNaviDialogListener(this));
				builder.setIcon(R.drawable.message_icon_check);
			}
			break;
		default:
			break;
		}
		AlertDialog dialog = builder.create();
		ExtScreenLog.debug("AppHistoryActivity_createConfirmDialog_out ");
		return dialog;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ExtScreenLog.debug("AppHistoryActivity_onCreateDialog_in ");
		Dialog dialog;
		// With the managed showDialog mechanism this runs once per id and the dialog is then
		// reused, so its content is fixed after the first showing. Only the GPS and voice dialogs
		// get a cancel listener; cancelling the driving caution dialog has no extra handling here.
		switch (id) {
		case DIALOG_CONFIRM_DRIVING_CAUTION:
			dialog = this.createConfirmDialog(DIALOG_CONFIRM_DRIVING_CAUTION);
			break;
		case DIALOG_CONFIRM_NOGPS:
			dialog = this.createConfirmDialog(DIALOG_CONFIRM_NOGPS);
			dialog.setOnCancelListener(new DialogCancelListener(this));
			break;
		case DIALOG_CONFIRM_DDN_SOUND_RECOG:
			dialog = this.createConfirmDialog(DIALOG_CONFIRM_DDN_SOUND_RECOG);
			dialog.setOnCancelListener(new DialogCancelListener(this));
			break;
		default:
			dialog = this.createConfirmDialog(id);
			break;
		}
		ExtScreenLog.debug("AppHistoryActivity_onCreateDialog_out ");
		return dialog;
	}

	/**
	 * Convert bitmap to Drawable
	 * @param bitmap
	 * @return Drawable instance
	 */
	public Drawable bitmapToDrawable(Bitmap bitmap) {
		ExtScreenLog.debug("AppHistoryActivity_bitmapToDrawable_in ");
		// Passing the resources lets the drawable scale for the screen density.
		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		ExtScreenLog.debug("AppHistoryActivity_bitmapToDrawable_out ");
		return drawable;
	}

	public static Bitmap readBitMap(Context context, int resId) {
		ExtScreenLog.debug("AppHistoryActivity_readBitMap_in ");
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving memory; the
		// purgeable and shareable flags let older Android releases drop and re-decode pixel data
		// under memory pressure. The decode returns null on failure, which is why callers check
		// the result.
		BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		// read source pictures
		InputStream is = context.getResources().openRawResource(resId);
		ExtScreenLog.debug("AppHistoryActivity_readBitMap_out ");
		try {
			// The stream is closed in finally even if decoding throws; a failure to close is only
			// logged.
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				ExtScreenLog.debug("AppHistoryActivity_readBitMap_close_failed ");
			}
		}
	}

	private void setCalendarIcon() {
		ExtScreenLog.debug("AppHistoryActivity_setCalendarIcon_in ");
		View calendarView;

		// Categories 5 and 6 and any other unlisted value fall back to the same layout as category
		// 1.
		switch (DeviceInfoLoader.screenType) {
		case 0:
			calendarView = LayoutInflater.from(this).inflate(
					R.layout.calendaricon800, null);
			break;
		case 1:
			calendarView = LayoutInflater.from(this).inflate(
					R.layout.calendaricon, null);
			break;
		case 2:
			calendarView = LayoutInflater.from(this).inflate(
					R.layout.calendaricon960, null);
			break;
		case 3:
			calendarView = LayoutInflater.from(this).inflate(
					R.layout.calendaricon1280, null);
			break;
		case 4:
			calendarView = LayoutInflater.from(this).inflate(
					R.layout.calendaricon1184, null);
			break;
		default:
			calendarView = LayoutInflater.from(this).inflate(
					R.layout.calendaricon, null);
			break;
		}

		TextView day = (TextView) calendarView.findViewById(R.id.calendar_Day);
		TextView weekDay = (TextView) calendarView
				.findViewById(R.id.calendar_WeekDay);
		RelativeLayout calendardayBg = (RelativeLayout) calendarView
				.findViewById(R.id.calendar_bg);

		Calendar calendar = Calendar.getInstance();

		Date currDate = calendar.getTime();

		// set calendar day bitmap
		if (day != null) {
			// Day of month without padding, such as 7 rather than 07.
			day.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		}

		// set calendar weekday bitmap
		calendar.setTime(currDate);
		// A zero-length range formatted with only the weekday flag gives the localized weekday
		// name; only the first three characters are kept, so Wednesday becomes Wed, and shorter
		// names are used whole.
		String dateRange = DateUtils.formatDateRange(this,
				calendar.getTimeInMillis(), calendar.getTimeInMillis(),
				DateUtils.FORMAT_SHOW_WEEKDAY);
		if (weekDay != null) {
			if (dateRange.length() > 3) {
				weekDay.setText(dateRange.substring(0, 3));
			} else {
				weekDay.setText(dateRange);
			}
		}
		calendardayBg.setBackgroundResource(R.drawable.calender);

		// The view is never attached to a window, so it is measured with UNSPECIFIED specs to get
		// its natural size and then laid out by hand; without the layout step its size would be
		// zero and the cache would capture nothing.
		calendarView.setDrawingCacheEnabled(true);

		calendarView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		calendarView.layout(0, 0, calendarView.getMeasuredWidth(),
				calendarView.getMeasuredHeight());

		calendarView.buildDrawingCache();

		// Frees the previous render before the reference is replaced.
		if (calendarBitmap != null && !calendarBitmap.isRecycled()) {
			calendarBitmap.recycle();
			calendarBitmap = null;
		}

		// The bitmap comes from the view's drawing cache.
		this.calendarBitmap = calendarView.getDrawingCache();
		ExtScreenLog.debug("AppHistoryActivity_setCalendarIcon_out ");
	}

	final void setIconVisible() {
		ExtScreenLog.debug("AppHistoryActivity_setIconVisiable_in ");
		if (this.appHistoryUtils != null) {
			this.appNames = this.appHistoryUtils.getHistory();
			int count = this.appNames.size();

			if (count == 0) {
				return;
			}

			// Slot i shows history entry k counting from the end, so with history [A, B, C] slot 0
			// gets C, slot 1 gets B and slot 2 gets A. Only visibility changes here; images and
			// listeners come from addAppIcon.
			for (int i = 0, k = count - 1; k >= 0; i++, k--) {

				ImageView iconImage = (ImageView) iconArea
						.findViewById(iconIds[i]);
				ImageView updateImage = (ImageView) iconArea
						.findViewById(updateMarkIds[i]);
				TextView updateNumber = (TextView) iconArea
						.findViewById(updateNumberIds[i]);
				final String appId = (String) appNames.get(k);
				iconImage.setVisibility(View.VISIBLE);

				// Only the compatible-apps entry has a badge; its number is the visible
				// recommended-app count, and both badge views are hidden when that count is 0.
				if (appId.equals(AppHistoryActivity.APP_NAME_RECOMMEND)) {
					if (this.recommendStore.countVisibleApps(this) == 0) {
						updateImage.setVisibility(View.INVISIBLE);
						updateNumber.setVisibility(View.INVISIBLE);
					} else {
						updateNumber.setText(String
								.valueOf(this.recommendStore
										.countVisibleApps(this)));
						updateImage.setVisibility(View.VISIBLE);
						updateNumber.setVisibility(View.VISIBLE);
					}
				}
			}
			ExtScreenLog.debug("AppHistoryActivity_setIconVisiable_out ");
		}
	}

	final void setIconInvisible() {
		ExtScreenLog.debug("AppHistoryActivity_setIconInVisiable_in ");
		if (this.appHistoryUtils != null) {
			this.appNames = this.appHistoryUtils.getHistory();
			int count = this.appNames.size();

			if (count == 0) {
				return;
			}

			for (int i = 0, k = count - 1; k >= 0; i++, k--) {

				ImageView iconImage = (ImageView) iconArea
						.findViewById(iconIds[i]);
				ImageView updateImage = (ImageView) iconArea
						.findViewById(updateMarkIds[i]);
				TextView updateNumber = (TextView) iconArea
						.findViewById(updateNumberIds[i]);
				final String appId = (String) appNames.get(k);
				// Mirror of setIconVisible; INVISIBLE keeps each slot's layout space while hiding
				// its icon and the compatible-apps badge.
				iconImage.setVisibility(View.INVISIBLE);

				if (appId.equals(AppHistoryActivity.APP_NAME_RECOMMEND)) {
					updateImage.setVisibility(View.INVISIBLE);
					updateNumber.setVisibility(View.INVISIBLE);
				}
			}
			ExtScreenLog.debug("AppHistoryActivity_setIconInVisiable_out ");
		}
	}

	/**
	 * add app icon
	 */
	final void addAppIcon() {
		ExtScreenLog.debug("AppHistoryActivity_AddAppIcon_in ");
		if (this.appHistoryUtils != null) {
			this.appNames = this.appHistoryUtils.getHistory();
			int count = this.appNames.size();

			// An empty history returns before recycling and resetting, so the slots from the
			// previous pass stay as they were.
			if (count == 0) {
				return;
			}
			// recycle resources
			recycleBitmap();
			initView();

			// Slot i gets history entry k from the end, as in setIconVisible. When an entry is
			// dropped, i is decremented so the next entry reuses the same slot; removing index k
			// never shifts the lower indices still to visit. With [A, X, C] where X is an
			// uninstalled package, C fills slot 0, X is dropped from slot 1, and A then fills slot
			// 1.
			for (int i = 0, k = count - 1; k >= 0; i++, k--) {

				ImageView iconImage = (ImageView) iconArea
						.findViewById(iconIds[i]);
				ImageView updateImage = (ImageView) iconArea
						.findViewById(updateMarkIds[i]);
				// A fresh badge bitmap is decoded for every slot.
				Bitmap updateBitmap = readBitMap(getApplicationContext(),
						R.drawable.app_history_update_mark);
				if (updateBitmap != null && !updateBitmap.isRecycled()) {
					updateImage.setBackgroundDrawable(bitmapToDrawable(updateBitmap));
				} else {
					updateImage.setBackgroundResource(R.drawable.app_history_update_mark);
				}
				TextView updateNumber = (TextView) iconArea
						.findViewById(updateNumberIds[i]);
				final String appId = (String) appNames.get(k);
				// Recorded before filtering; each dropped entry removes its mapping again below.
				iconAppIds.put(iconIds[i], appId);
				PackageInfo info = null;
				// While icons are hidden, each slot keeps the GONE state set by initView.
				if (iconsVisible) {
					iconImage.setVisibility(View.VISIBLE);
				}

				iconImage.setOnTouchListener(new ScreenTouchDelegateListener(this));

				if (appId.equals(AppHistoryActivity.APP_NAME_RECOMMEND)) {
					// Badge text and visibility are only updated while icons are visible.
					if (iconsVisible) {
						if (this.recommendStore.countVisibleApps(this) == 0) {
							updateImage.setVisibility(View.INVISIBLE);
							updateNumber.setVisibility(View.INVISIBLE);
						} else {
							updateNumber.setText(String
									.valueOf(this.recommendStore
											.countVisibleApps(this)));
							updateImage.setVisibility(View.VISIBLE);
							updateNumber.setVisibility(View.VISIBLE);
						}
					}
					iconImage
							.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.recommend));

					iconImage.setOnClickListener(new RecommendAppClickListener(this, appId, k));
				} else if (appId.equals(AppHistoryActivity.APP_NAME_PHOTO)) {
					// if in public mode,delete icon
					if (publicMode) {
						// Removing the entry and saving the history makes the drop permanent
						// rather than hidden for this pass only; every dropped entry below follows
						// the same pattern.
						iconAppIds.remove(iconIds[i]);
						iconImage.setVisibility(View.GONE);
						appNames.remove(k);
						this.appHistoryUtils.saveAppHistory();
						count = appNames.size();
						i--;
					} else {
						iconImage
								.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.photo));
						iconImage.setOnClickListener(new PhotoAppClickListener(this, appId, k));
					}
				} else if (appId.equals(AppHistoryActivity.APP_NAME_MAP)) {

					// if used in Japan, delete map icon
					if (isUsedInJp) {
						// Dropped permanently when getIsUsedInJp reported true in onCreate.
						iconAppIds.remove(iconIds[i]);
						iconImage.setVisibility(View.GONE);
						appNames.remove(k);
						this.appHistoryUtils.saveAppHistory();
						count = appNames.size();
						i--;
					} else {
						iconImage
								.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.map1));
						iconImage.setOnClickListener(new AppHistoryClickListener(this, appId, k));
					}
				} else if (appId.equals(AppHistoryActivity.APP_NAME_CONTACT)) {
					// if in public mode,delete icon
					if (publicMode) {
						iconAppIds.remove(iconIds[i]);
						iconImage.setVisibility(View.GONE);
						appNames.remove(k);
						this.appHistoryUtils.saveAppHistory();
						count = appNames.size();
						i--;
					} else {
						iconImage
								.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.contacts));

						iconImage.setOnClickListener(new AppHistoryItemClick(this, appId, k));
					}
				} else if (appId.equals(AppHistoryActivity.APP_NAME_CALENDAR)) {
					// if in public mode,delete icon
					if (publicMode) {
						iconAppIds.remove(iconIds[i]);
						iconImage.setVisibility(View.GONE);
						appNames.remove(k);
						this.appHistoryUtils.saveAppHistory();
						count = appNames.size();
						i--;
					} else {
						// The calendar icon is the rendered date bitmap, rebuilt here because
						// recycleBitmap freed the previous one at the start of this pass.
						iconImage
								.setBackgroundDrawable(getCalendarDrawable());
						iconImage.setOnClickListener(new RecentAppClickListener(this, appId, k));
					}
				} else {
					// Any other entry is a package name, looked up first in MainActivity.mApks by
					// exact package name and then through PackageUtils if it is not there.
					PackageManager packageManager = getPackageManager();
					boolean flag = false;
					this.installedApks = MainActivity.mApks;
					int size = this.installedApks.size();
					for (int index = 0; index < size; index++) {

						// The scan does not stop at a match, so if several entries share the name,
						// the last one wins.
						if (((AppEntry) this.installedApks.get(index)).packageInfo
								.packageName.equals(appId)) {

							info = ((AppEntry) this.installedApks.get(index)).packageInfo;
							flag = true;
						}
					}

					if (!flag) {
						info = PackageUtils.findPackageByName(this, appId);
					}

					if (info != null) {
						String appPack = info.applicationInfo.packageName;
						// A recommended-app image for the package is preferred; when the loader
						// returns null, the app's own icon is converted to a bitmap and used
						// instead.
						String imageUrl = this.recommendStore
								.getAppImagePath(appPack);

						this.iconDrawable = recommendIconLoader
								.loadDrawable(this, imageUrl);
						if (this.iconDrawable == null) {
							Bitmap bitmap = appHistoryUtils
									.drawableToBitmap(packageManager
											.getApplicationIcon(info.applicationInfo));
							// If the conversion fails, the slot gets no new background image but
							// still receives a click listener.
							if (bitmap != null && !bitmap.isRecycled()) {
								iconImage
										.setBackgroundDrawable(AppHistoryUtils
												.bitmapToDrawable(bitmap));
							}
						} else {
							iconImage.setBackgroundDrawable(this.iconDrawable);
						}

						iconImage.setOnClickListener(new AppIconClickListener(this, appPack, k));

					} else {
						// if third party app is deleted,also delete icon
						iconAppIds.remove(iconIds[i]);
						iconImage.setVisibility(View.GONE);
						appNames.remove(k);
						this.appHistoryUtils.saveAppHistory();
						count = appNames.size();
						i--;
					}
				}
			}
			ExtScreenLog.debug("AppHistoryActivity_AddAppIcon_out ");
		}
	}

	/**
	 * Get calendar drawable
	 * @return drawable
	 */
	private Drawable getCalendarDrawable() {
		ExtScreenLog
				.debug("AppHistoryActivity_getCalendarDrawableFromBitmap_in ");

		// Renders again when the bitmap was never built or was recycled by recycleBitmap.
		if (this.calendarBitmap == null || this.calendarBitmap.isRecycled()) {
			this.setCalendarIcon();
		}

		Bitmap bitmap = this.calendarBitmap;
		// Registered so the next recycleBitmap call frees it along with the other tracked bitmaps.
		this.recycleBitmaps.add(bitmap);
		ExtScreenLog
				.debug("AppHistoryActivity_getCalendarDrawableFromBitmap_out ");
		return AppHistoryUtils.bitmapToDrawable(bitmap);
	}

	/**
	 * Reclaim resources
	 */
	private void recycleBitmap() {
		ExtScreenLog.debug("AppHistoryActivity_recycleBitmap_in ");

		// Frees the bitmaps held by the history helper, the tracked list, the calendar render and
		// the recommend icon loader. It is called at the start of each addAppIcon and in
		// onDestroy, so any view still showing one of these bitmaps must get a new drawable before
		// it draws again.
		if (this.appHistoryUtils != null) {
			this.appHistoryUtils.recycleBitmaps();
		}

		if (this.recycleBitmaps != null) {

			for (int i = 0; i < this.recycleBitmaps.size(); i++) {
				// Null or already recycled entries are skipped, so a bitmap listed twice is
				// recycled only once.
				if (this.recycleBitmaps.get(i) != null
						&& !((Bitmap) this.recycleBitmaps.get(i))
								.isRecycled()) {
					((Bitmap) this.recycleBitmaps.get(i)).recycle();
				}
			}

			this.recycleBitmaps.clear();
		}

		// The calendar bitmap is usually also in the tracked list; the isRecycled check prevents a
		// second recycle.
		if (this.calendarBitmap != null && !this.calendarBitmap.isRecycled()) {
			this.calendarBitmap.recycle();
			this.calendarBitmap = null;
		}

		if (this.recommendIconLoader != null) {
			this.recommendIconLoader.release();
		}
		ExtScreenLog.debug("AppHistoryActivity_recycleBitmap_out ");
	}

	/**
	 * Set icon values
	 */
	private void initView() {
		ExtScreenLog.debug("AppHistoryActivity_initView_in ");

		// The order of the ids in each array defines slot positions 1 to 5.
		this.iconIds = new int[] { R.id.app_history_icon1, R.id.app_history_icon2,
				R.id.app_history_icon3, R.id.app_history_icon4,
				R.id.app_history_icon5 };
		this.updateMarkIds = new int[] { R.id.app_history_update_mark1,
				R.id.app_history_update_mark2, R.id.app_history_update_mark3,
				R.id.app_history_update_mark4, R.id.app_history_update_mark5 };
		this.updateNumberIds = new int[] { R.id.app_history_update_number1,
				R.id.app_history_update_number2,
				R.id.app_history_update_number3,
				R.id.app_history_update_number4,
				R.id.app_history_update_number5 };

		// Every slot is reset, including ones the new history will not reach, so a shorter history
		// leaves no stale icon or click target behind.
		for (int i = 0; i < MAX_APP_HISTORY; i++) {

			ImageView iconImage = (ImageView) iconArea.findViewById(iconIds[i]);

			iconImage.setOnClickListener(null);
			// invisable icon
			iconImage.setVisibility(View.GONE);
			// invisable mark background
			ImageView updateImage = (ImageView) iconArea
					.findViewById(updateMarkIds[i]);
			updateImage.setVisibility(View.GONE);

			TextView updateNumber = (TextView) iconArea
					.findViewById(updateNumberIds[i]);
			updateNumber.setVisibility(View.GONE);
		}
		ExtScreenLog.debug("AppHistoryActivity_initView_out ");
	}

	void processTouch(View v, MotionEvent event) {
		ExtScreenLog.debug("AppHistoryActivity_processTouch_in ");

	    // A press dims the background to 150 of 255. A move outside the view's visible bounds,
	    // checked in raw screen coordinates, and any other action, such as up or cancel, restore
	    // full opacity.
	    switch (event.getAction()) {
	      case MotionEvent.ACTION_DOWN:
	        v.getBackground().setAlpha(150);
	        v.invalidate();
	        break;

	      case MotionEvent.ACTION_MOVE:

		    Point p0 = new Point();
		    Rect rect = new Rect();
		    // getGlobalVisibleRect gives the rect in screen coordinates, which matches getRawX and
		    // getRawY; the view-relative getX and getY would not line up with it.
		    v.getGlobalVisibleRect(rect, p0);

	        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
	        	v.getBackground().setAlpha(255);
		        v.invalidate();
	        }
	        break;

	      default:
	        v.getBackground().setAlpha(255);
	        v.invalidate();
	        break;
	    }
		ExtScreenLog.debug("AppHistoryActivity_processTouch_out ");

	}



	/**
	 * Launch app, deciding the way of launching app according to the
	 * needNewTask.
	 * @param mIntent The intent of launching app
	 * @param needNewTask  If need new task
	 */
	void launchIntent(Intent mIntent, boolean needNewTask) {
		ExtScreenLog.debug("AppHistoryActivity_startApps_in ");

		// With needNewTask set, the launched app gets its own task and an existing instance is
		// brought forward rather than stacked again. A null intent, which
		// getLaunchIntentForPackage returns for a package without a launcher activity, launches
		// nothing.
		if (needNewTask) {
			if (mIntent != null) {
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(mIntent);
			}
		} else {
			if (mIntent != null) {
				startActivity(mIntent);
			}
		}
		ExtScreenLog.debug("AppHistoryActivity_startApps_out ");
	}

	final void performGoBackAnim() {
		ExtScreenLog
				.debug("AppHistoryActivity_performGoBackAnim_in ");
		// Moves the icon area from its place down by slideDistance over 260 ms; the end of the
		// animation is delivered to HideAnimationListener.
		goBackAnim = new TranslateAnimation(0, 0, 0, slideDistance);
		goBackAnim.setDuration(ANIM_DURATION_TOTAL_GO_BACK);
		goBackAnim.setAnimationListener(new HideAnimationListener(this));
		iconArea.startAnimation(goBackAnim);
		ExtScreenLog
				.debug("AppHistoryActivity_performGoBackAnim_out ");
	}

	/**
	 * Checks and caches whether the launcher is used in Japan.
	 * @return whether the launcher is used in Japan
	 */
	public boolean getIsUsedInJp() {
		ExtScreenLog.debug("AppHistoryActivity_getIsUsedInJp_in ");
		// Any navigation type that NaviTypeUtils does not recognize counts as Japan; the result is
		// also stored in the field.
		isUsedInJp = !NaviTypeUtils.isKnownNaviType();
		ExtScreenLog.debug("AppHistoryActivity_getIsUsedInJp_out ");
		return isUsedInJp;
	}

	/**
	 * Releases resources and unregisters this activity.
	 */
	@Override
	public void onDestroy() {
		ExtScreenLog.debug("AppHistoryActivity_onDestroy_in ");
		((AppRadiaoLauncherApp) getApplicationContext())
				.unregisterActivity(this);
		// Recycles every tracked bitmap, then removes the registrations made in onCreate and
		// onResume, including the package receiver.
		recycleBitmap();
		PioneerKitDispatcher.getInstance().removeActivity(this);
		AdvancedAppModeManager.getInstance().unregisterActivity(this);
		unregisterReceiver(this.packageReceiver);
		super.onDestroy();
		ExtScreenLog.debug("AppHistoryActivity_onDestroy_out ");

	}

	@Override
	public void onReceiveParkingInfo(boolean isParked) {
		ExtScreenLog.debug("AppHistoryActivity_onReceiveParkingInfo_in ");
		// Not parked counts as driving; the screen then closes at once with only an exit animation
		// and no incoming one.
		isDriving = isParked ? false : true;
		if (isDriving) {
			this.finish();
			overridePendingTransition(0, R.anim.app_history_exit_anim);
		}
		ExtScreenLog.debug("AppHistoryActivity_onReceiveParkingInfo_out ");
	}

	public void calendarAppIconClicked() {
		ExtScreenLog.debug("AppHistoryActivity_calendarAppIconClicked_in ");
		// clickBusy blocks a second launch from rapid taps. It is cleared on the caution-dialog
		// path, when nothing is launched, and in onResume.
		if (!clickBusy) {
			clickBusy = true;
			// A disabled device link counts as driving.
			isDriving = DeviceBridge.isDeviceEnabled() ? false : true;

			// The caution dialog appears only when driving and getIsUsedInJp held, and nothing
			// launches on that path. Otherwise the calendar launches only when both the
			// isForThirdParty and isForCES resources are false; any other build clears clickBusy
			// without launching.
			if (isDriving && isUsedInJp) {
				this.showDialog(DIALOG_CONFIRM_DRIVING_CAUTION);
				clickBusy = false;
			} else if (!getApplicationContext().getResources().getBoolean(
					R.bool.isForThirdParty)
					&& !getApplicationContext().getResources().getBoolean(
							R.bool.isForCES)) {

				Intent intent_days = new Intent();
				intent_days.setClass(getApplicationContext(), Days.class);
				launchIntent(intent_days, false);
				// Records the launch in the shared history so it appears first next time;
				// clickBusy stays set until onResume.
				appHistoryUtils
						.addHistoryItem(AppHistoryActivity.APP_NAME_CALENDAR);
				ExtScreenLog.debug("AppHistoryActivity_calendarAppIconClicked_out ");
			} else {
				clickBusy = false;
			}
		}
	}

	public void contactAppIconClicked() {
		ExtScreenLog.debug("AppHistoryActivity_contactAppIconClicked_in ");
		if (!clickBusy) {
			clickBusy = true;
			isDriving = DeviceBridge.isDeviceEnabled() ? false : true;

			// Same gate as calendarAppIconClicked, except that only isForThirdParty blocks the
			// launch.
			if (isDriving && isUsedInJp) {
				this.showDialog(DIALOG_CONFIRM_DRIVING_CAUTION);
				clickBusy = false;
			} else if (!getApplicationContext().getResources().getBoolean(
					R.bool.isForThirdParty)) {

				Intent intent_contactList = new Intent();
				intent_contactList.setClass(getApplicationContext(),
						ContactsListActivity.class);
				launchIntent(intent_contactList, false);
				appHistoryUtils
						.addHistoryItem(AppHistoryActivity.APP_NAME_CONTACT);
				ExtScreenLog.debug("AppHistoryActivity_contactAppIconClicked_out ");
			} else {
				clickBusy = false;
			}
		}
	}

	public void recommendAppIconClicked() {
		ExtScreenLog.debug("AppHistoryActivity_recommendAppIconClicked_in ");
		if (!clickBusy) {
			clickBusy = true;
			isDriving = DeviceBridge.isDeviceEnabled() ? false : true;

			if (isDriving && isUsedInJp) {
				this.showDialog(DIALOG_CONFIRM_DRIVING_CAUTION);
				clickBusy = false;
			} else if (!getApplicationContext().getResources().getBoolean(
					R.bool.isForThirdParty)) {
				// region_flag records whether a region was stored earlier; when it is set,
				// first_flag is cleared and the category list opens directly.
				boolean flag = RecommendFileUtil.getPrefBoolean(this,
						"region_flag");

				Intent intent = new Intent();
				if (flag) {
					RecommendFileUtil.putPrefBoolean(this,
							"first_flag", false);
					intent.setClass(getApplicationContext(),
							CategoryList.class);
					launchIntent(intent, false);
				} else {

					// Otherwise the SIM country ISO code decides. A non-empty code such as jp is
					// stored uppercased as JP in region_value and in the recommend store, and
					// region_flag is set so later taps take the direct path. first_flag is then
					// written true in both cases, replacing the false written just above.
					TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					// Get mobile country code.
					String countryCode = tm.getSimCountryIso();
					boolean isUsbSim = countryCode.equals("") ? false : true;
					if (isUsbSim) {
						RecommendFileUtil
								.putPrefString(this,
										"region_value",
										countryCode.toUpperCase());
						RecommendFileUtil.putPrefBoolean(this,
								"first_flag", false);
						RecommendFileUtil.putPrefBoolean(this,
								"region_flag", true);
						this.recommendStore.setCountryRegion(countryCode
								.toUpperCase());
					}
					RecommendFileUtil.putPrefBoolean(this,
							"first_flag", true);
					Intent intent_category = new Intent();
					intent_category.setClass(getApplicationContext(),
							CategoryList.class);
					// Started directly rather than through launchIntent, which does the same when
					// needNewTask is false.
					startActivity(intent_category);
				}
				appHistoryUtils
						.addHistoryItem(AppHistoryActivity.APP_NAME_RECOMMEND);
				ExtScreenLog.debug("AppHistoryActivity_recommendAppIconClicked_out ");
			} else {
				clickBusy = false;
			}
		}
	}

	public void mapAppIconClicked() {
		ExtScreenLog.debug("AppHistoryActivity_mapAppIconClicked_in ");
		if (!clickBusy) {
			clickBusy = true;
			isDriving = DeviceBridge.isDeviceEnabled() ? false : true;

			// Same gate as contactAppIconClicked.
			if (isDriving && isUsedInJp) {
				this.showDialog(DIALOG_CONFIRM_DRIVING_CAUTION);
				clickBusy = false;
			} else if (!getApplicationContext().getResources().getBoolean(
					R.bool.isForThirdParty)) {

				Intent intent_map = new Intent();
				intent_map.setClass(getApplicationContext(),
						AndroidStyleMainMapActivity.class);
				launchIntent(intent_map, false);
				appHistoryUtils.addHistoryItem(AppHistoryActivity.APP_NAME_MAP);
				ExtScreenLog.debug("AppHistoryActivity_mapAppIconClicked_out ");
			} else {
				clickBusy = false;
			}
		}
	}

	public void thirdAppIconClicked(View v) {
		ExtScreenLog.debug("AppHistoryActivity_thirdAppIconClicked_in ");
		if (!clickBusy) {
			clickBusy = true;
			String appId = null;
			// The tapped view's id maps back to the history entry that addAppIcon stored; an
			// unknown id or an empty entry launches nothing.
			if (iconAppIds.containsKey(v.getId())) {
				appId = (String) iconAppIds.get(v.getId());
			}

			if (appId != null && !appId.equals("")) {
				// The package is looked up again at tap time, so a package removed since the last
				// rebuild launches nothing.
				PackageInfo info = PackageUtils.findPackageByName(this,
						appId);

				if (info != null) {
					// One specific navigation package gets extra handling driven by
					// DeviceBridge.getCurrentValue and the recommend store's app list mode:
					// current value 0 with mode 1 shows the GPS dialog, mode 1 otherwise shows the
					// voice dialog, and any other mode shows the voice dialog only once.
					if (info.packageName.equals("jp.docomoDriveNet.navi")) {
						if (DeviceBridge.getCurrentValue() == 0
								&& this.recommendStore.getAppListMode() == 1) {
							this.showDialog(DIALOG_CONFIRM_NOGPS);
						} else if (this.recommendStore.getAppListMode() == 1) {
							this.showDialog(DIALOG_CONFIRM_DDN_SOUND_RECOG);
						} else {
							SharedPreferences sp = getSharedPreferences(
									"setting_infos",
									MODE_PRIVATE);
							// SHOW_GPS_DIALOG defaults to true and is written false right after
							// the first showing, so from then on the package is added to history
							// and launches directly in a new task.
							if (sp.getBoolean(
									"SHOW_GPS_DIALOG", true)) {
								this.showDialog(DIALOG_CONFIRM_DDN_SOUND_RECOG);
								SharedPreferences.Editor editor = sp.edit();
								editor.putBoolean(
										"SHOW_GPS_DIALOG",
										false);
								// apply writes to disk in the background, but the in-memory value
								// changes at once, so a quick second tap already reads false.
								editor.apply();
							} else {
								clickBusy = false;
								final PackageManager pm = getPackageManager();
								Intent mainIntent = pm.getLaunchIntentForPackage("jp.docomoDriveNet.navi");
								appHistoryUtils
										.addHistoryItem("jp.docomoDriveNet.navi");
								launchIntent(mainIntent, true);
							}
						}
					} else {

						// Other packages launch in a new task and are recorded by package name;
						// clickBusy stays set until onResume.
						PackageManager pm = getPackageManager();
						final Intent mainIntent =
								pm.getLaunchIntentForPackage(info.packageName);
						launchIntent(mainIntent, true);
						appHistoryUtils.addHistoryItem(appId);
					}
				}
				ExtScreenLog
						.debug("AppHistoryActivity_thirdAppIconClicked_out ");
			}
		}
	}


	public void flurry3rdAppEventForRecent(String appPack,
			int launchPosition) {
		ExtScreenLog
				.debug("AppHistoryActivity_flurry3rdAppEventForRecent_in ");
		// Logs an App_launch event only in the launcher package with data upload on; the display
		// name is resolved from the package name, and the position is sent as a decimal string, so
		// 2 becomes "2".
		if (AppRadiaoLauncherApp.isLauncherPackage()) {
			if (dataUpload) {
				String appLabel = new FavouriteAppUtils().packageNameToAppName(appPack);
				Map<String, String> eventParams = new HashMap<String, String>();
				eventParams.put("Application_name", appLabel);
				eventParams.put("Application_ID", appPack);
				eventParams.put("List_type", "Recent");
				eventParams.put("List_position",
						"" + launchPosition);
				FlurryAgent.logEvent(
						"App_launch", eventParams);
			}
		}
		ExtScreenLog
				.debug("AppHistoryActivity_flurry3rdAppEventForRecent_out ");
	}

	public void flurrySubAppEventForRecent(String appName,
			int launchPosition) {
		ExtScreenLog
				.debug("AppHistoryActivity_flurrySubAppEventForRecent_in ");
		// Like flurry3rdAppEventForRecent but for built-in apps, whose fixed name serves as both
		// the name and the id.
		if (AppRadiaoLauncherApp.isLauncherPackage()) {
			if (dataUpload) {
				Map<String, String> eventParams = new HashMap<String, String>();
				eventParams.put("Application_name", appName);
				eventParams.put("Application_ID", appName);
				eventParams.put("List_type", "Recent");
				eventParams.put("List_position",
						"" + launchPosition);
				FlurryAgent.logEvent(
						"App_launch", eventParams);
			}

		}
		ExtScreenLog
				.debug("AppHistoryActivity_flurrySubAppEventForRecent_out ");
	}

	public void photoAppIconClicked() {
		ExtScreenLog.debug("AppHistoryActivity_photoAppIconClicked_in ");
		if (!clickBusy) {
			clickBusy = true;
			isDriving = DeviceBridge.isDeviceEnabled() ? false : true;

			// Same gate as calendarAppIconClicked: the launch needs both isForThirdParty and
			// isForCES to be false.
			if (isDriving && isUsedInJp) {
				this.showDialog(DIALOG_CONFIRM_DRIVING_CAUTION);
				clickBusy = false;
			} else if (!getApplicationContext().getResources().getBoolean(
					R.bool.isForThirdParty)
					&& !getApplicationContext().getResources().getBoolean(
							R.bool.isForCES)) {
				Intent intent_PhotoGroupActivity = new Intent();
				intent_PhotoGroupActivity.setClass(getApplicationContext(),
						PhotoGroupActivity.class);
				launchIntent(intent_PhotoGroupActivity, false);
				appHistoryUtils
						.addHistoryItem(AppHistoryActivity.APP_NAME_PHOTO);
				ExtScreenLog.debug("AppHistoryActivity_photoAppIconClicked_out ");
			} else {
				clickBusy = false;
			}
		}
	}

}
