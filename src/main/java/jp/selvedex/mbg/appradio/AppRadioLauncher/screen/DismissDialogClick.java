/*
 * Dialog button handler that just dismisses the dialog it belongs to, with no preference writes
 * and no follow-up dialog.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class DismissDialogClick implements DialogInterface.OnClickListener {
    final GateWayConnect gateWayConnect;

    DismissDialogClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
