/*
 * Activity base that calls AAM2Manager.release on itself before the inherited exitApp ends the
 * process.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.ce.aam2.AAM2Kit.AAM2Manager;

public class ServerBaseActivity extends ExtBaseActivity {
	
	@Override
	protected void exitApp() {
		AAM2Manager.release(this);
		super.exitApp();
	}
	
	@Override
	protected void onAppReady() {
		super.onAppReady();
	}	
}
