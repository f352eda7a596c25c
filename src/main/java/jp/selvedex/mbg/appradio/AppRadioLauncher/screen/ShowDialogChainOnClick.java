/*
 * Button handler with the same chain as the cancel version, except that it dismisses the dialog
 * first. It shows dialog 9 if isLinePopUpDialogNeedShow returns true, and otherwise goes to the
 * usage-stats gate.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.os.Build;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

class ShowDialogChainOnClick implements DialogInterface.OnClickListener {
    final GateWayConnect gateWayConnect;

    ShowDialogChainOnClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (this.gateWayConnect.isLinePopUpDialogNeedShow()) {
            this.gateWayConnect.showDialog(9);
        } else if (Build.VERSION.SDK_INT <= 21 || NaviTypeUtils.hasUsageStatsPermission(this.gateWayConnect)) {
            if (this.gateWayConnect.isLaunchedThroughDialogNeedShow()) {
                this.gateWayConnect.showDialog(10);
            } else if (this.gateWayConnect.isDialogClosed()) {
                this.gateWayConnect.showBtInfo();
            }
        } else {
            this.gateWayConnect.showDialog(11);
        }
    }
}
