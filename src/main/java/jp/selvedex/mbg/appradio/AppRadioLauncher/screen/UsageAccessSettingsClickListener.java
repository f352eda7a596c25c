/*
 * Button handler that opens the system Usage Access settings screen and then closes the dialog.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.content.Intent;

class UsageAccessSettingsClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    UsageAccessSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        // No result is awaited; the activity only learns of a granted permission through its own
        // later checks, such as hasUsageStatsPermission.
        this.activity.startActivity(intent);
        dialog.dismiss();
    }
}
