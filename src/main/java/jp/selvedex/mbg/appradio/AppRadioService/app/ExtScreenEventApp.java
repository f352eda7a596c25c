/*
 * Application subclass whose onCreate only defers to the platform and adds no setup.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.app.Application;

public class ExtScreenEventApp extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
