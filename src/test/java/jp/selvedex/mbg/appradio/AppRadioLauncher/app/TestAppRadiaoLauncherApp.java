package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;

/**
 * Robolectric boots this in place of the manifest's Application (the Test prefix): before the real
 * onCreate it points the servers the app names at loopback, the device-info server at the address
 * in the system property deviceinfo.server (a closed port when none is running).
 */
public class TestAppRadiaoLauncherApp extends AppRadiaoLauncherApp {

	@Override
	public void onCreate() {
		String server = System.getProperty("deviceinfo.server", "http://127.0.0.1:9/");
		getSharedPreferences("jp.appradio.extdevice.service.debugsetting", MODE_PRIVATE).edit()
				.putBoolean("Use Test Server", true).putString("Test Server URL", server).commit();
		AppRecommendManager.setServerBaseUrl("http://127.0.0.1:9/");
		super.onCreate();
	}
}
