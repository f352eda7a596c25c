/*
 * Application subclass whose onCreate only runs the default Application setup.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.app.Application;

public class ExtScreenEventApp extends Application {
	
	@Override
	public void onCreate(){
		super.onCreate();
	}
}
