/*
 * Starts ExtScreenService whenever a broadcast arrives for this receiver; the intent's action and
 * extras are ignored.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoBootReceiver extends BroadcastReceiver {
	private boolean started = false;

    @Override
    public void onReceive(Context aContext, Intent aIntent){
        aContext.startService(new Intent(aContext, ExtScreenService.class));
    }
}
