/*
 * Dialog click handler whose whole effect is dismissing the dialog; no other dialog is shown
 * afterward.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class DismissOnlyClick implements DialogInterface.OnClickListener {
    final GateWayConnect gateWayConnect;

    DismissOnlyClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
