/*
 * When its dialog is cancelled, it calls the gateway's showBtInfo, but only if isDialogClosed
 * returns true. Otherwise cancelling ends with nothing shown.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class RetryOnCancel implements DialogInterface.OnCancelListener {
    final GateWayConnect gateWayConnect;

    RetryOnCancel(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onCancel(DialogInterface dialogInterface) {
        if (this.gateWayConnect.isDialogClosed()) {
            this.gateWayConnect.showBtInfo();
        }
    }
}
