/*
 * Dismiss listener that resets the gateway activity's launchWaiting flag to false, undoing the
 * true written on show by SetDialogShowingOnShow.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class ClearDialogShowingOnDismiss implements DialogInterface.OnDismissListener {
    final GateWayConnect gateWayConnect;

    ClearDialogShowingOnDismiss(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        this.gateWayConnect.launchWaiting = false;
    }
}
