/*
 * Broadcast receiver that, for any intent it receives, reads the service's current notification
 * state and passes it straight back to updateNotification.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StateChangeReceiver extends BroadcastReceiver {

        StateChangeReceiver(ExtBaseService inst) {
            service = inst;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            int state = service.getNotificationState();
            service.updateNotification(state);
        }

        final ExtBaseService service;
    }
