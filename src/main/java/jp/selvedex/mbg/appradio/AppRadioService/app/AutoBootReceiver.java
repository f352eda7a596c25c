/*
 * Broadcast receiver that starts ExtScreenService on any broadcast delivered to it, without
 * looking at the intent's action or extras.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoBootReceiver extends BroadcastReceiver {
	private boolean booted = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, ExtScreenService.class));
	}
}
