/*
 * Broadcast receiver that reads the owning service's current notification state and passes it
 * straight back to updateNotification; the intent's content plays no part.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receiving service state change and update notification
class ServiceStateReceiver extends BroadcastReceiver {
	final ExtBaseService service;

	ServiceStateReceiver(ExtBaseService svr) {
		service = svr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int state = service.getNotificationState();
		service.updateNotification(state);
	}
}
