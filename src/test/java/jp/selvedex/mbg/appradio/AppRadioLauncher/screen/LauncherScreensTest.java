package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import example.files.CatalogueServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.Finger;
import jp.selvedex.mbg.appradio.Photo.FakeMediaProvider;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;
import jp.selvedex.mbg.appradio.recommend.RecommendFileUtil;
import jp.selvedex.mbg.appradio.recommend.RecommendJobsTest;

/**
 * The screens reached from the home screen: recent apps, settings, wallpaper, Bluetooth help.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherScreensTest {

	private Context context;
	private MainActivity home;
	private ActivityController<MainActivity> homeController;

	@Before
	public void startHome() {
		context = RuntimeEnvironment.getApplication();
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = "com.example.alpha";
		app.nonLocalizedLabel = "Alpha";
		PackageInfo info = new PackageInfo();
		info.packageName = app.packageName;
		info.applicationInfo = app;
		shadowOf(context.getPackageManager()).installPackage(info);
		ComponentName component = new ComponentName(app.packageName, app.packageName + ".Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
		context.getSharedPreferences(MainActivity.VK_CAUTION_PREFS, 0).edit().putBoolean(MainActivity.VK_CAUTION_KEY, false).commit();
		context.getSharedPreferences("setting_infos", 0).edit().putBoolean("LINE_POP_UP", true)
				.putBoolean("launchedthrough", true).commit();
		homeController = Robolectric.buildActivity(MainActivity.class).setup();
		home = homeController.get();
	}

	private Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void recentAppsShowTheHistoryAndLaunchFromIt() {
		MainActivity.appHistory.clearHistory();
		MainActivity.appHistory.addHistoryItem("Photos");
		MainActivity.appHistory.addHistoryItem("com.example.alpha");
		home.findViewById(R.id.main_history_button).performClick();
		Intent open = next(home);
		assertEquals(AppHistoryActivity.class.getName(), open.getComponent().getClassName());
		AppHistoryActivity history = Robolectric.buildActivity(AppHistoryActivity.class, open).setup().get();

		// The newest entry is in the first slot.
		View alpha = history.findViewById(R.id.app_history_icon1);
		View photos = history.findViewById(R.id.app_history_icon2);
		assertEquals(View.VISIBLE, alpha.getVisibility());
		assertEquals(View.VISIBLE, photos.getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.app_history_icon3).getVisibility());

		alpha.performClick();
		assertEquals("com.example.alpha", next(history).getComponent().getPackageName());

		// An uninstalled app leaves the history.
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Photos"), MainActivity.appHistory.getHistory());
	}

	@Test
	public void historyKeepsTheFiveNewestInOrder() {
		AppHistoryUtils history = new AppHistoryUtils();
		for (String name : new String[] { "A", "B", "C", "D", "E", "F" }) {
			history.addHistoryItem(name);
		}
		assertEquals(Arrays.asList("B", "C", "D", "E", "F"), history.getHistory());
		history.addHistoryItem("C");
		assertEquals(Arrays.asList("B", "D", "E", "F", "C"), history.getHistory());
		AppHistoryUtils loaded = new AppHistoryUtils();
		loaded.loadAppHistory();
		assertEquals(history.getHistory(), loaded.getHistory());
	}

	@Test
	public void settingsOpenTheirSubScreens() {
		AppRadioSetting settings = Robolectric.buildActivity(AppRadioSetting.class).setup().get();
		assertEquals("1.0", ((android.widget.TextView) settings.findViewById(R.id.textView_version_name)).getText().toString());
		ListView list = (ListView) settings.findViewById(R.id.listViewSetting);
		Finger.tapRow(list, 1);
		Intent general = next(settings);
		assertEquals(GeneralSetting.class.getName(), general.getComponent().getClassName());

		GeneralSetting generalSetting = Robolectric.buildActivity(GeneralSetting.class, general).setup().get();
		ListView generalList = (ListView) generalSetting.findViewById(R.id.listViewGeneral);
		int publicModeRow = generalList.getCount() - 1;
		Finger.tapRow(generalList, publicModeRow);
		assertTrue(context.getSharedPreferences("setting_infos", 0).getBoolean("PUBLIC_MODE", false));

		// Notification mode: the Bluetooth row switches the Bluetooth notification.
		Finger.tapRow(generalList, 0);
		NotificationStatusSetting notification = Robolectric.buildActivity(NotificationStatusSetting.class, next(generalSetting)).setup().get();
		ListView modes = (ListView) notification.findViewById(R.id.listViewGeneral);
		boolean btShown = context.getSharedPreferences("setting_infos", 0).getBoolean("BT_SHOW", true);
		Finger.tapRow(modes, 0);
		assertEquals(!btShown, context.getSharedPreferences("setting_infos", 0).getBoolean("BT_SHOW", btShown));

		Finger.tapRow(list, 2);
		KeyboardSetting keyboard = Robolectric.buildActivity(KeyboardSetting.class, next(settings)).setup().get();
		ListView keyboardList = (ListView) keyboard.findViewById(R.id.listViewKeyboardSetting);
		Finger.tapRow(keyboardList, 1);
		assertEquals("android.settings.INPUT_METHOD_SETTINGS", next(keyboard).getAction());
	}

	@Test
	public void launchThroughChoiceStartsTheAppAtTheNextUsbStart() throws Exception {
		// The list holds the installed apps of the catalogue, which the head unit's list mode
		// fetches from the catalogue server (here its loopback stand-in) for the chosen region.
		CatalogueServer catalogue = new CatalogueServer();
		catalogue.put("/Apps_info2.xml", ("<AppsInfo><Database><Version>1.0</Version><Commitdate>2016-01-01 00:00:00</Commitdate>"
				+ "</Database><Apps>" + RecommendJobsTest.app("com.example.alpha", "JP", "C01", "") + "</Apps></AppsInfo>")
				.getBytes(StandardCharsets.UTF_8));
		AppRecommendManager.setServerBaseUrl(catalogue.baseUrl());
		context.getSharedPreferences("jp.appradio.extdevice.service.debugsetting", 0).edit().putBoolean("Use Test Server", false).commit();
		MainActivity.recommendManager.setAppListMode(2);
		RecommendJobsTest.waitFor(() -> RecommendFileUtil.getPrefBoolean(context, "has_net_xml"));
		MainActivity.recommendManager.setCountryRegion("JP");

		AppRadioSetting settings = Robolectric.buildActivity(AppRadioSetting.class).setup().get();
		Finger.tapRow((ListView) settings.findViewById(R.id.listViewSetting), 0);
		LaunchThroughSetting launchThrough = Robolectric.buildActivity(LaunchThroughSetting.class, next(settings)).setup().get();
		View area = launchThrough.findViewById(R.id.launchethrough_area);
		assertTrue(area.getHeight() > 0);
		area.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView apps = (ListView) launchThrough.findViewById(R.id.listViewLaunchthrough);
		View row = apps.getChildAt(0);
		assertEquals("alpha", ((android.widget.TextView) row.findViewById(R.id.app_name)).getText().toString());
		Finger.tap(row);
		SharedPreferences prefs = context.getSharedPreferences("setting_infos", 0);
		assertTrue(prefs.getBoolean("ACTIVE_MODE", false));
		assertEquals("com.example.alpha", prefs.getString("ACTIVE_MODE_PACKAGENAME", null));
		catalogue.stop();

		// A USB start with the app in the saved app list starts it directly.
		prefs.edit().putBoolean("StartUSB", true).commit();
		OpeningActivity opening = Robolectric.buildActivity(OpeningActivity.class).setup().get();
		assertEquals("com.example.alpha", next(opening).getComponent().getPackageName());
		assertFalse(prefs.getBoolean("StartUSB", true));
	}

	@Test
	public void chosenWallpaperShowsOnTheHomeScreen() {
		wallpaper.currentIndex = 2;
		Wallpaperpreview preview = Robolectric.buildActivity(Wallpaperpreview.class).setup().get();
		preview.findViewById(R.id.Button_WP_Setting).performClick();
		assertTrue(preview.isFinishing());
		String suffix = MainActivity.recommendManager.getAppListMode() == 1 ? "" : "_AAM2";
		assertEquals(2, context.getSharedPreferences("setting_infos", 0).getInt("BACKGROUND" + suffix, -1));
		home.setWallpaper();
		assertTrue(home.backgroundLayout.getBackground() != null);
	}

	@Test
	public void photoFromAnAlbumShowsOnTheHomeScreen() throws Exception {
		Robolectric.buildContentProvider(FakeMediaProvider.class).create("media");
		File photo = new File(context.getExternalFilesDir(null), "Pictures/Trip/sea.png");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap sea = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
			sea.eraseColor(0xFF123456);
			sea.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		android.content.ContentValues row = new android.content.ContentValues();
		row.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
		row.put(MediaStore.Images.Media.TITLE, photo.getName());
		row.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		// the album list shows in the Bluetooth head unit's app list mode
		MainActivity.recommendManager.setAppListMode(1);

		AppRadioSetting settings = Robolectric.buildActivity(AppRadioSetting.class).setup().get();
		Finger.tapRow((ListView) settings.findViewById(R.id.listViewSetting), 1);
		GeneralSetting general = Robolectric.buildActivity(GeneralSetting.class, next(settings)).setup().get();
		Finger.tapRow((ListView) general.findViewById(R.id.listViewGeneral), 1);
		PhotoAlbumSelect albums = Robolectric.buildActivity(PhotoAlbumSelect.class, next(general)).setup().get();
		Finger.tapRow((ListView) albums.findViewById(R.id.photoAlbumSelectListView), 1);
		Intent album = next(albums);
		assertEquals(photo.getParent(), album.getStringExtra("GROUP"));
		wallpaper grid = Robolectric.buildActivity(wallpaper.class, album).setup().get();
		android.widget.GridView photos = (android.widget.GridView) grid.findViewById(R.id.gridView_wallpaper);
		Finger.tap(photos.getChildAt(0).findViewById(R.id.imageview));
		Intent chosen = next(grid);
		assertEquals(photo.getAbsolutePath(), chosen.getStringExtra("IMAGE_PATH"));
		Wallpaperpreview preview = Robolectric.buildActivity(Wallpaperpreview.class, chosen).setup().get();
		preview.findViewById(R.id.Button_WP_Setting).performClick();
		assertTrue(preview.isFinishing());

		String suffix = MainActivity.recommendManager.getAppListMode() == 1 ? "" : "_AAM2";
		SharedPreferences prefs = context.getSharedPreferences("setting_infos", 0);
		assertEquals(1, prefs.getInt("BACKGROUND_TYPE" + suffix, 0));
		assertEquals(photo.getAbsolutePath(), prefs.getString("IMAGE_PATH" + suffix, null));
		assertEquals(Wallpaperpreview.FILL_TYPE_HEIGHT, prefs.getInt("FILL_TYPE" + suffix, -1));
		homeController.pause().resume();
		Bitmap shown = ((BitmapDrawable) home.backgroundLayout.getBackground()).getBitmap();
		assertEquals(0xFF123456, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}

	@Test
	public void bluetoothHelpOpensTheBluetoothSettings() {
		BTDialog dialog = Robolectric.buildActivity(BTDialog.class).setup().get();
		dialog.findViewById(R.id.BT_setting_01).performClick();
		assertEquals("android.settings.BLUETOOTH_SETTINGS", next(dialog).getAction());
		BTSettingDialog settingDialog = Robolectric.buildActivity(BTSettingDialog.class).setup().get();
		settingDialog.findViewById(R.id.BT_setting_OK).performClick();
		assertTrue(settingDialog.isFinishing());
	}
}
