/*
 * Show listener whose onShow does nothing, so the gateway's launchWaiting flag stays as it was
 * when the dialog appears.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class GateWayShowNoopListener implements DialogInterface.OnShowListener {
    final GateWayConnect gateWayConnect;

    GateWayShowNoopListener(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onShow(DialogInterface dialogInterface) {
    }
}
