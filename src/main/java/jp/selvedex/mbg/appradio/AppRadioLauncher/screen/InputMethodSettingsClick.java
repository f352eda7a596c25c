/*
 * Dialog button that remembers the dialog in the gateway's matchingDialog field, dismisses it and
 * opens the system input-method settings.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.content.Intent;

class InputMethodSettingsClick implements DialogInterface.OnClickListener {
    final GateWayConnect gateWayConnect;

    InputMethodSettingsClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is stored before being dismissed, so the gateway still holds a reference to
        // it after this handler returns.
        this.gateWayConnect.matchingDialog = dialogInterface;
        dialogInterface.dismiss();
        Intent intent = new Intent("android.settings.INPUT_METHOD_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started once, with request code 2 for the result callback.
        this.gateWayConnect.startActivityForResult(intent, 2);
    }
}
