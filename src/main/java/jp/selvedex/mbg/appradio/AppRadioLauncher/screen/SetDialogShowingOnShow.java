/*
 * Show listener that sets the gateway's launchWaiting flag to true when its dialog appears. The
 * dismiss listeners in this package set it back to false.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class SetDialogShowingOnShow implements DialogInterface.OnShowListener {
    final GateWayConnect gateWayConnect;

    SetDialogShowingOnShow(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onShow(DialogInterface dialogInterface) {
        this.gateWayConnect.launchWaiting = true;
    }
}
