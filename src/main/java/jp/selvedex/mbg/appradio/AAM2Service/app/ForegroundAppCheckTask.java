/*
 * Classifies the foreground app and pushes the status and app ID to the accessory controller only
 * when either differs from what the controller holds. A task built with the check flag false does
 * nothing.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.app.KeyguardManager;
import android.content.Context;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.AppRegistry;

class ForegroundAppCheckTask implements Runnable {
	final AAM2ServiceStub owner;
	private final boolean checkForeground;

	ForegroundAppCheckTask(AAM2ServiceStub notifyExtStub, boolean needToCheck) {
		owner = notifyExtStub;
		checkForeground = needToCheck;
	}

	@Override
	public void run() {
		if (checkForeground) {
			String _topPackageName = FrontAppMonitor.getForegroundPackage();
			// 6: keyguard locked, 1: this app, 2: registered app, 3: other app
			int chkStatus = 0;
	    	boolean myApp = false;
		    // A locked keyguard takes precedence: status 6 is reported without examining the
		    // foreground package, and the app ID stays 0.
		    if( ((KeyguardManager) owner.service.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode() ){
		    	chkStatus = 6;
	    	}else {
	    		if( _topPackageName != "" ) {
	    			myApp = _topPackageName.equals(owner.service.getPackageName());
	    		}
	    		if( myApp ) {
	    			chkStatus = 1;
	    		}
	    		else if(AppRegistry.getInstance().isAllowed(_topPackageName)) {
	    			chkStatus = 2;
	    		} else {
	    			chkStatus = 3;
	    		}
	    	}

		    // Only statuses 1 to 3 carry an app ID. For example, a foreground package that
		    // AppRegistry allows and that is not this app yields status 2 plus the ID
		    // queryIntByString returns for its name.
		    int appID = 0;
		    if(	(chkStatus == 1)
		     		||   (chkStatus == 2)
		     		||   (chkStatus == 3)){
		    	appID = ExtBaseService.queryIntByString(_topPackageName);
		     }

			int appToken = AccessoryPhoneController.getInstance().getApplicationToken();
			// Skips the update when both the flag and the token already match, so identical updates
			// are not resent.
			if (AccessoryPhoneController.getInstance().getForegroundInfo() != chkStatus ||
					appToken != appID) {
				AccessoryPhoneController.getInstance().setApplicationToken(appID);
				AccessoryPhoneController.getInstance().setForegroundInfo((byte)chkStatus);
	    		AccessoryPhoneController.getInstance().sendSmartPhoneStatus();
			}
		} 
	}
}
