/*
 * Dialog button that opens the system usage-access settings and then dismisses the dialog, which
 * is the reverse of the order most handlers here use.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.content.Intent;

class UsageAccessSettingsClick implements DialogInterface.OnClickListener {
    final GateWayConnect gateWayConnect;

    UsageAccessSettingsClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.gateWayConnect.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
        dialogInterface.dismiss();
    }
}
