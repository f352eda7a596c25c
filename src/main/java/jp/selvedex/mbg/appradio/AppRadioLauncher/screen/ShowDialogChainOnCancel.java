/*
 * Cancel listener that continues the gateway's dialog chain from dialog 9 onward when the current
 * dialog is backed out of. It does not touch preferences.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.os.Build;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

class ShowDialogChainOnCancel implements DialogInterface.OnCancelListener {
    final GateWayConnect gateWayConnect;

    ShowDialogChainOnCancel(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onCancel(DialogInterface dialogInterface) {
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
