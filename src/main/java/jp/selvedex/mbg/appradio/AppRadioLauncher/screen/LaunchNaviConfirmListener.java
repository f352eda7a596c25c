/*
 * Dialog confirm handler. It closes the dialog and clears clickBusy, then records the navigation
 * package in the app history and starts that package through the activity's launchIntent.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.content.Intent;

class LaunchNaviConfirmListener implements DialogInterface.OnClickListener
{
	private final AppHistoryActivity activity;
	
	LaunchNaviConfirmListener(AppHistoryActivity activity) {
        this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
   	 dialog.dismiss();
   	 activity.clickBusy = false;   	 
   	 // Start Navigation
   	 Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("jp.docomoDriveNet.navi");
   	 activity.appHistoryUtils.addHistoryItem("jp.docomoDriveNet.navi");
   	 activity.launchIntent(launchIntent,true);
    }
}
