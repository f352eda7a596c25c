/*
 * Cancel listener that picks the next dialog in the chain starting after dialog 4. It checks
 * dialogs 5, 6 and 9 in turn, then the usage-stats gate, and shows only the first one that
 * applies.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.os.Build;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

class ShowNextDialogOnCancel implements DialogInterface.OnCancelListener {
    final GateWayConnect gateWayConnect;

    ShowNextDialogOnCancel(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onCancel(DialogInterface dialogInterface) {
        // Dialog 4 is not among these checks, so cancelling leads only to a later dialog in the
        // order.
        if (this.gateWayConnect.isVKEnableDialogNeedShow()) {
            this.gateWayConnect.showDialog(5);
        } else if (this.gateWayConnect.isVKDefaultEnableDialogNeedShow()) {
            this.gateWayConnect.showDialog(6);
        } else if (this.gateWayConnect.isLinePopUpDialogNeedShow()) {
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
