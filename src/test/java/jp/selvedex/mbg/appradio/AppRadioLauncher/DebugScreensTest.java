package jp.selvedex.mbg.appradio.AppRadioLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Environment;
import android.os.IInterface;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.LogCatViewer;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.BindedAppListActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.HDMIMatchSetting;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.AppSettingPrefenrence;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.ServiceControl_Activity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.ServiceDetailsPreference;
import jp.selvedex.mbg.appradio.Finger;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControl;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtService;
import jp.selvedex.mbg.pioneerkit.main.ExtScreenServiceManager;

/**
 * The service and debug screens, each opened the way the app opens it: the debug menu through the
 * entry screen's hidden taps, the others from the debug menu. The head-unit service is played by a
 * binder that answers the calls these screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

	static final String SERVICE = "jp.selvedex.mbg.appradio.AppRadioService.app.ExtScreenService";
	static final String DEBUG_PREFS = "jp.appradio.extdevice.service.debugsetting";

	/** What the played service holds and was told, by method name. */
	final Map<String, Object> service = new HashMap<String, Object>();

	private Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Binds the kit client to a binder whose ExtService answers from {@link #service}. */
	private void bindService() {
		final Binder binder = new Binder();
		IInterface fake = (IInterface) Proxy.newProxyInstance(ExtService.class.getClassLoader(),
				new Class[] { ExtService.class }, (proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("asBinder")) {
						return binder;
					}
					if (args != null && args.length > 0 && method.getReturnType() == void.class) {
						service.put(name, args[0]);
						return null;
					}
					Object value = service.get(name);
					if (value != null) {
						return value;
					}
					Class<?> type = method.getReturnType();
					return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
				});
		binder.attachInterface(fake, "jp.selvedex.mbg.pioneerkit.common.aidl.ExtService");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app().getPackageName(), SERVICE), binder);
		ExtScreenServiceManager.Instance().disConnectFromService(app());
		ExtScreenServiceManager.Instance().connectToService(app());
		idle();
	}

	@After
	public void unbind() {
		ExtScreenServiceManager.Instance().disConnectFromService(app());
	}

	private static void click(PreferenceActivity screen, String key) {
		idle();
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		Preference preference = screen.findPreference(key);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == preference) {
				Finger.tapRow(list, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private App_Debug_MainMenu openDebugMenu() {
		Activity gateway = Robolectric.buildActivity(GateWayConnect.class).setup().get();
		nextStarted();
		for (int i = 0; i < 12; i++) {
			gateway.findViewById(i % 2 == 0 ? R.id.Btn_debug_01 : R.id.Btn_debug_02).performClick();
		}
		return open(App_Debug_MainMenu.class, nextStarted());
	}

	@Test
	public void debugMenuKeepsEachChoiceWhereItsReadersLook() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		App_Debug_MainMenu menu = openDebugMenu();
		SharedPreferences prefs = app().getSharedPreferences(DEBUG_PREFS, 0);

		click(menu, "Use Test Server");
		boolean testServer = ((CheckBoxPreference) menu.findPreference("Use Test Server")).isChecked();
		assertEquals(testServer, prefs.getBoolean("Use Test Server", !testServer));
		click(menu, "BT_Log");
		assertTrue(prefs.getBoolean("PreBTLog", false));
		click(menu, "Save Exception log");
		assertTrue(prefs.getBoolean("Save Exception log", false));
		click(menu, "ShowThirdPartyApps");
		assertTrue(App_Debug_MainMenu.IsThirdPartyShow());
		click(menu, "ChangeToAOAService");
		assertTrue(prefs.getBoolean("ChangeToAOAService", false));
		click(menu, "ForLauncherHome");
		assertTrue(App_Debug_MainMenu.isToLauncherHome());
		click(menu, "ForLauncherHome");
		assertFalse(App_Debug_MainMenu.isToLauncherHome());

		// no app is bound to the service: a toast says so and no list opens
		nextStarted();
		click(menu, app().getString(R.string.Debug_BindedAppList));
		assertEquals(app().getString(R.string.no_app_binded), ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted());
	}

	@Test
	public void savedExceptionLogIsWrittenWhenAThreadDies() throws Exception {
		App_Debug_MainMenu menu = openDebugMenu();
		java.io.File log = new java.io.File(app().getFilesDir(), "exception_log.txt");
		log.delete();
		if (!((CheckBoxPreference) menu.findPreference("Save Exception log")).isChecked()) {
			click(menu, "Save Exception log");
		}
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath())).contains("boom"));
	}

	@Test
	public void serviceSettingsSetTheServiceAndItsDetailsStopIt() {
		service.put("isAutoStartBoot", Boolean.TRUE);
		service.put("getNotificationOnOff", Integer.valueOf(0));
		bindService();
		App_Debug_MainMenu menu = openDebugMenu();
		nextStarted();
		click(menu, "Service Setting");
		AppSettingPrefenrence settings = open(AppSettingPrefenrence.class, nextStarted());

		assertTrue(((CheckBoxPreference) settings.findPreference("service_auto_start")).isChecked());
		assertFalse(((CheckBoxPreference) settings.findPreference("notify_atuo_show")).isChecked());
		click(settings, "service_auto_start");
		assertEquals(Boolean.FALSE, service.get("setAutoStartBoot"));
		click(settings, "notify_atuo_show");
		assertEquals(Integer.valueOf(1), service.get("setNotificationOnOff"));

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app().getPackageName(), SERVICE);
		running.process = app().getPackageName();
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Arrays.asList(running));
		click(settings, "service_state");
		ServiceDetailsPreference details = open(ServiceDetailsPreference.class, nextStarted());
		Preference toggle = details.findPreference("start_service");
		assertEquals(app().getString(R.string.service_stop), toggle.getTitle().toString());
		assertEquals(app().getPackageName(), details.findPreference("pck_name").getSummary().toString());

		click(details, "start_service");
		assertEquals(SERVICE, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()
				.getComponent().getClassName());
	}

	@Test
	public void serviceControlStartsTheLinkAndShowsTheHeadUnitAddress() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		service.put("getLoggerStatus", Integer.valueOf(0xFF00));
		bindService();
		Activity control = Robolectric.buildActivity(ServiceControl_Activity.class).setup().get();
		TextView state = (TextView) control.findViewById(R.id.bt_connect_state);
		assertEquals(app().getString(R.string.available), state.getText().toString());

		state.performClick();
		assertEquals(SERVICE, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
				.getComponent().getClassName());
		assertEquals(app().getString(R.string.changing), state.getText().toString());

		// the head unit connects: the service tells its callback, the screen shows the address
		service.put("getLoggerStatusText", "00:11:22:33:44:55");
		((ExtEventControl) service.get("registerCallback")).setState(0xFF03);
		idle();
		assertEquals("00:11:22:33:44:55",
				((TextView) control.findViewById(R.id.bt_connect_target_address)).getText().toString());

		control.findViewById(R.id.buttonShowLog).performClick();
		assertEquals("jp.selvedex.mbg.appradio.AppRadioLauncher.app.LogCatViewer",
				nextStarted().getComponent().getClassName());
	}

	@Test
	public void boundAppListShowsEachInstalledBoundApp() {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = "com.example.bound";
		info.versionName = "2.5";
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "Bound App";
		shadowOf(app().getPackageManager()).installPackage(info);

		Intent intent = new Intent(app(), BindedAppListActivity.class);
		intent.putExtra("binded_app_list", new ArrayList<String>(Arrays.asList("com.example.bound", "com.example.gone")));
		Activity list = open(BindedAppListActivity.class, intent);
		ListView view = (ListView) list.findViewById(R.id.binded_app_list_view);
		assertEquals(1, view.getAdapter().getCount());
		android.view.View row = view.getAdapter().getView(0, null, view);
		assertEquals("Bound App", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
		assertEquals("AppVer:2.5", ((TextView) row.findViewById(R.id.app_version)).getText().toString());
		assertEquals("SDKVer:UNKNOWN", ((TextView) row.findViewById(R.id.sdk_version)).getText().toString());
	}

	@Test
	public void debugMenuListsTheAppsBoundToTheService() {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = "com.example.bound";
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "Bound App";
		shadowOf(app().getPackageManager()).installPackage(info);
		service.put("getRegisteredPackages", Arrays.asList(app().getPackageName(), "com.example.bound"));
		bindService();
		App_Debug_MainMenu menu = openDebugMenu();
		nextStarted();
		click(menu, app().getString(R.string.Debug_BindedAppList));
		Activity list = open(BindedAppListActivity.class, nextStarted());
		ListView view = (ListView) list.findViewById(R.id.binded_app_list_view);
		assertEquals(1, view.getAdapter().getCount());
		android.view.View row = view.getAdapter().getView(0, null, view);
		assertEquals("Bound App", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
	}

	@Test
	public void logViewerShowsTheServiceLogBuffer() throws Exception {
		app().getSharedPreferences("jp.selvedex.mbg.appradio.AppRadioLauncher.AppListMode", 0).edit()
				.putInt("jp.selvedex.mbg.appradio.AppRadioLauncher.AppListMode", 1).commit();
		java.lang.reflect.Field mode = jp.selvedex.mbg.appradio.recommend.AppRecommendManager.class
				.getDeclaredField("appListMode");
		mode.setAccessible(true);
		mode.setInt(jp.selvedex.mbg.appradio.recommend.AppRecommendManager.getInstance(), 0);
		try {
			service.put("getPendingList", Arrays.asList("first line\n", "second line\n"));
			bindService();
			Activity viewer = Robolectric.buildActivity(LogCatViewer.class).setup().get();
			assertEquals("first line\nsecond line\n",
					((TextView) viewer.findViewById(R.id.logcatviewer)).getText().toString());
		} finally {
			// the mode is kept by the manager for the whole run: the other tests expect none chosen
			mode.setInt(jp.selvedex.mbg.appradio.recommend.AppRecommendManager.getInstance(), 0);
		}
	}

	@Test
	public void hdmiMatchingSettingShowsAndDeletesTheReceivedSerial() {
		app().getSharedPreferences("jp.appradio.extdevice.service.cmk", 0).edit()
				.putString("HMISerial_Key", "SERIAL-42").commit();
		App_Debug_MainMenu menu = openDebugMenu();
		nextStarted();
		click(menu, "HDMI Matching Setting");
		HDMIMatchSetting setting = open(HDMIMatchSetting.class, nextStarted());
		assertEquals("SERIAL-42", setting.findPreference("Received Matching").getSummary().toString());

		click(setting, "HDMI Matching");
		assertTrue(app().getSharedPreferences(DEBUG_PREFS, 0).getBoolean("HDMI Matching", false));

		setting.findViewById(R.id.btnDelete).performClick();
		idle();
		assertEquals("null", setting.findPreference("Received Matching").getSummary().toString());
		assertFalse(app().getSharedPreferences("jp.appradio.extdevice.service.cmk", 0).contains("HMISerial_Key"));
	}

	/** The reload runs on its own thread once the clock has passed a second; its result is posted. */
	private static void waitOneReload() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			idle();
		}
	}

	@Test
	public void logViewerReloadsTheKitLogEverySecondUntilClosed() throws Exception {
		App_Debug_MainMenu menu = openDebugMenu();
		nextStarted();
		click(menu, "Service Setting");
		AppSettingPrefenrence settings = open(AppSettingPrefenrence.class, nextStarted());
		click(settings, "showlog");
		org.robolectric.android.controller.ActivityController<LogCatViewer> viewer =
				Robolectric.buildActivity(LogCatViewer.class, nextStarted()).setup();
		TextView log = (TextView) viewer.get().findViewById(R.id.logcatviewer);

		// each reload shows the kit's log as it is now (nothing here), again and again
		for (int i = 0; i < 2; i++) {
			log.setText("stale");
			waitOneReload();
			assertEquals("", log.getText().toString());
		}
		Thread renew = null;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("RenewLogSts") && thread.isAlive()) {
				renew = thread;
			}
		}
		viewer.pause().stop().destroy();
		log.setText("stale");
		waitOneReload();
		assertEquals("stale", log.getText().toString());
		renew.join(2000);
		assertFalse(renew.isAlive());
	}

	@Test
	public void serviceSettingsUnlockTheDebugEntryByTheHiddenSequence() {
		app().getSharedPreferences(DEBUG_PREFS, 0).edit().putBoolean("DebugMode", false).commit();
		App_Debug_MainMenu menu = openDebugMenu();
		nextStarted();
		click(menu, "Service Setting");
		AppSettingPrefenrence settings = open(AppSettingPrefenrence.class, nextStarted());
		ListView list = settings.getListView();
		android.view.KeyEvent menuKey = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
				android.view.KeyEvent.KEYCODE_MENU);
		// long press, MENU twice, long press, MENU twice, long press
		for (char step : "LMMLMML".toCharArray()) {
			assertEquals(null, settings.findPreference("DebugMode"));
			if (step == 'L') {
				Finger.longPress(Finger.row(list, 1));
			} else {
				settings.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, menuKey);
			}
		}
		nextStarted();
		click(settings, "DebugMode");
		assertEquals(App_Debug_MainMenu.class.getName(), nextStarted().getComponent().getClassName());
	}
}
