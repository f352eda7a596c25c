/*
 * Broadcast receiver that, on any broadcast it receives, calls GateWayConnect.setbGotoMain(true)
 * and then opens GateWayConnect with the START_SETTING extra set to true.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class AutoStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ExtScreenLog.debug("AutoStartReceiver onReceive");
        Intent mainIntent = new Intent(context, GateWayConnect.class);  
        // NEW_TASK is required to start an activity from a receiver's context, which is not an
        // Activity.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mainIntent.putExtra("START_SETTING", true);
        GateWayConnect.setbGotoMain(true);
        context.startActivity(mainIntent);
	}
    
}
