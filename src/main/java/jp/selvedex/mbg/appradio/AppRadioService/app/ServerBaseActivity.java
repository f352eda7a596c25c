/*
 * Base activity that reads the connection state from PioneerKitManager and, on exit, terminates
 * that manager before the process is ended.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.pioneerkit.PioneerKitManager;

public class ServerBaseActivity extends ExtBaseActivity {
	
	protected int getServiceState() {
		return PioneerKitManager.getState();
	}
	
	@Override
	protected void exitApp() {
		PioneerKitManager.terminate(this);
		super.exitApp();
	}
	
	@Override
	protected void onConnectionChanged() {
		super.onConnectionChanged();
	}
}
