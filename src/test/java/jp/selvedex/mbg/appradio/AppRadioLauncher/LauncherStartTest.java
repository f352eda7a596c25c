package jp.selvedex.mbg.appradio.AppRadioLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.selvedex.ce.aam2.AAM2Kit.AAM2AdvancedAppModeInfo;
import jp.selvedex.ce.aam2.AAM2Kit.AAM2KitController;
import jp.selvedex.ce.aam2.AAM2Kit.AAM2KitManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AdvancedAppModeManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AutoStartReceiver;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.ExceptionLogManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningMessage;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.AppRadioSetting;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity;
import jp.selvedex.mbg.pioneerkit.ExtDeviceSpecInfo;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;

/**
 * The launcher's start as the manifest joins it: the Application's start-up (with a device-info
 * server on loopback), the entry screen, and the hand-off to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

	static final String DEVICE_INFO = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<DeviceInfo>"
			+ "<UpdateDate>%d0101</UpdateDate><Device><model>" + "%s" + "</model>"
			+ "<Top>11</Top><Bottom>12</Bottom><Left>13</Left><Right>14</Right><AAM_VR>1</AAM_VR>"
			+ "</Device></DeviceInfo>";

	static HttpServer server;
	static final List<String> requests = new CopyOnWriteArrayList<String>();

	@BeforeClass
	public static void startDeviceInfoServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().getPath());
			// each request serves a newer file: the loader keeps the date it accepted for the whole JVM
			byte[] body = String.format(DEVICE_INFO, 2030 + requests.size(), Build.MODEL).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		System.setProperty("deviceinfo.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@AfterClass
	public static void stopDeviceInfoServer() {
		System.clearProperty("deviceinfo.server");
		server.stop(0);
	}

	@After
	public void leaveAdvancedMode() {
		PioneerKitHelper.onStopAdvancedAppMode();
	}

	private Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void startUpStartsBothKitsAndLoadsTheDeviceInfo() throws Exception {
		File copied = new File(app().getFilesDir().getAbsolutePath() + "xml", "DeviceInfo.xml");
		waitFor(() -> copied.exists() && DeviceInfoLoader.topOffset == 11);

		assertTrue(requests.contains("/AppRadio2/AdditionalFileServer/Android//DeviceInfo.xml"));
		assertTrue(copied.exists());
		assertEquals(11, DeviceInfoLoader.topOffset);
		assertEquals(14, DeviceInfoLoader.rightOffset);
		assertTrue(DeviceInfoLoader.isAamVrEnabled());
		assertEquals(14, app().getSharedPreferences("DeviceScreenInfo", 0).getInt("Right", 0));
		// both kits run with the app's dispatchers, and the exception log setting is in place
		assertEquals(app().getPackageName(), PioneerKitHelper.onRequireCertification().getPackageName());
		AAM2KitController.onStartAdvancedAppMode(new AAM2AdvancedAppModeInfo(8961, 1, 0, 0));
		assertEquals(8961, AdvancedAppModeManager.getAdvancedModeInfo().getLevel());
		AAM2KitController.onStopAdvancedAppMode();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionLogManager);
		assertTrue(AppRadiaoLauncherApp.getAppContext() != null);
	}

	@Test
	public void entryScreenShowsTheConnectionAndOffersSettingsAndExit() {
		Activity gateway = Robolectric.buildActivity(GateWayConnect.class).setup().get();
		ImageView btStatus = (ImageView) gateway.findViewById(R.id.BT_Connect_Status);
		assertEquals(R.drawable.icon_bt_waiting, shadowOf(btStatus.getDrawable()).getCreatedFromResId());
		// no recommended app is new yet, so the count stays hidden
		assertEquals(android.view.View.INVISIBLE, gateway.findViewById(R.id.RecommendCountS_Setting).getVisibility());
		// when shown, the count draws above the raised Compatible-apps button, even while it is pressed
		android.view.View compatible = gateway.findViewById(R.id.CompatibleApps);
		compatible.setPressed(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(gateway.findViewById(R.id.RecommendCountS_Setting).getZ() > compatible.getZ());
		compatible.setPressed(false);

		AAM2KitManager.setMode(AAM2KitManager.STATE_CONNECTED);
		assertEquals(R.drawable.icon_bt_finish, shadowOf(btStatus.getDrawable()).getCreatedFromResId());
		AAM2KitManager.setMode(AAM2KitManager.STATE_NONE);

		nextStarted();
		gateway.findViewById(R.id.Setting).performClick();
		assertEquals(AppRadioSetting.class.getName(), nextStarted().getComponent().getClassName());

		gateway.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertEquals(app().getString(R.string.STR_01_01_01_ID_11), shadowOf(exit).getMessage().toString());
		assertFalse(gateway.isFinishing());
	}

	@Test
	public void advancedModeExtraHandsOffThroughTheOpeningScreensToHome() {
		Intent start = new Intent(app(), GateWayConnect.class).putExtra("IsAdVancedMode", true);
		// it finishes in onCreate, so the host resumes it no further
		Activity gateway = Robolectric.buildActivity(GateWayConnect.class, start).create().get();
		assertTrue(gateway.isFinishing());
		Intent opening = nextStarted();
		assertEquals(OpeningActivity.class.getName(), opening.getComponent().getClassName());

		Robolectric.buildActivity(OpeningActivity.class, opening).setup();
		Intent message = nextStarted();
		assertEquals(OpeningMessage.class.getName(), message.getComponent().getClassName());

		Robolectric.buildActivity(OpeningMessage.class, message).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void headUnitConnectionMovesTheShownEntryScreenOn() {
		Robolectric.buildActivity(GateWayConnect.class).setup();
		nextStarted();
		assertFalse(DeviceBridge.isDeviceConnected());

		PioneerKitHelper.onStartAdvancedAppMode(new ExtDeviceSpecInfo(8194, 0, 0, 0));

		assertTrue(DeviceBridge.isDeviceConnected());
		assertEquals(8194, DeviceBridge.getCurrentLevel());
		assertEquals(OpeningActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void autoStartBroadcastBringsTheEntryScreenWhichMovesOn() {
		new AutoStartReceiver().onReceive(app(), new Intent("android.intent.action.AppRadioLauncher"));
		Intent entry = nextStarted();
		assertEquals(GateWayConnect.class.getName(), entry.getComponent().getClassName());

		Robolectric.buildActivity(GateWayConnect.class, entry).setup();
		assertEquals(OpeningActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void openingFlagsAreReadOnceAndALauncherStartGoesToTheMessage() {
		SharedPreferences prefs = app().getSharedPreferences("setting_infos", 0);
		prefs.edit().putBoolean("ACTIVE_MODE", true).putBoolean("Launcher", true)
				.putBoolean("StartUSB", true).putBoolean("onRemoteApps", true).commit();

		Robolectric.buildActivity(OpeningActivity.class).setup();

		assertFalse(prefs.getBoolean("Launcher", true));
		assertFalse(prefs.getBoolean("StartUSB", true));
		assertFalse(prefs.getBoolean("onRemoteApps", true));
		assertEquals(OpeningMessage.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void usbStartLaunchesTheSavedLaunchThroughApp() {
		String pkg = "com.example.navi";
		installLaunchableApp(pkg);
		app().getSharedPreferences("setting_infos", 0).edit().putBoolean("ACTIVE_MODE", true)
				.putString("ACTIVE_MODE_PACKAGENAME", pkg).putInt("applistSize_AAM2", 1)
				.putString("applistItem_AAM20", pkg)
				.putString("applistItem_launcherInvalidModelList_AAM20", "0x1001").commit();
		// the accessory entry records the USB start and shows the entry screen
		Activity accessory = Robolectric.buildActivity(jp.selvedex.mbg.appradio.AppRadioLauncher.app.AccessoryActivity.class).setup().get();
		assertTrue(accessory.isFinishing());
		assertEquals(GateWayConnect.class.getName(), nextStarted().getComponent().getClassName());

		Robolectric.buildActivity(OpeningActivity.class).setup();

		Intent launched = nextStarted();
		assertEquals(pkg, launched.getComponent().getPackageName());
		assertFalse(app().getSharedPreferences("setting_infos", 0).getBoolean("StartUSB", true));
	}

	@Test
	public void usbStartWithASavedAppThatHasNoLauncherScreenStartsNothing() {
		String pkg = "com.example.service";
		installApp(pkg);
		app().getSharedPreferences("setting_infos", 0).edit().putBoolean("ACTIVE_MODE", true).putBoolean("StartUSB", true)
				.putString("ACTIVE_MODE_PACKAGENAME", pkg).putInt("applistSize_AAM2", 1)
				.putString("applistItem_AAM20", pkg).commit();

		Robolectric.buildActivity(OpeningActivity.class).setup();

		assertNull(nextStarted());
	}

	private void installApp(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	private void installLaunchableApp(String pkg) {
		installApp(pkg);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
