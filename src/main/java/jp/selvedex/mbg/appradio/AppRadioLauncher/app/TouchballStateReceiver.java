/*
 * Broadcast receiver tied to a touchball activity that reads two boolean extras, each true when
 * absent. A false SHOW_STATE finishes the activity, and a true TOPAPP_3RD sends its task to the
 * back. Both checks run independently, so one broadcast can do both.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TouchballStateReceiver extends BroadcastReceiver {
    final touchball activity;

    TouchballStateReceiver(touchball target) {
        activity = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean showState = intent.getBooleanExtra("SHOW_STATE", true);
        boolean topApp3rd = intent.getBooleanExtra("TOPAPP_3RD", true);

        if (!showState) {
            activity.finish();
        }

        if (topApp3rd) {
            activity.moveTaskToBack(true);
        }
    }
}
