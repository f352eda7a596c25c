/*
 * Dismiss listener that puts launchWaiting back to false whenever its dialog closes, whether by
 * button, cancel or code.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class ClearDialogShowingOnDismissSecond implements DialogInterface.OnDismissListener {
    final GateWayConnect gateWayConnect;

    ClearDialogShowingOnDismissSecond(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        this.gateWayConnect.launchWaiting = false;
    }
}
