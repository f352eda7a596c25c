/*
 * Dialog button that dismisses the dialog and opens the LaunchThroughSetting screen with a plain
 * startActivity, so no result comes back to the gateway activity.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.content.Intent;

class LaunchThroughSettingClick implements DialogInterface.OnClickListener {
    final GateWayConnect gateWayConnect;

    LaunchThroughSettingClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        Intent intent = new Intent();
        intent.setClass(this.gateWayConnect, LaunchThroughSetting.class);
        this.gateWayConnect.startActivity(intent);
    }
}
