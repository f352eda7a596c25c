/*
 * Button handler for the same chain as ShowNextDialogOnCancel, but it dismisses its dialog before
 * checking. The checks run in order 5, 6 and 9, then the usage-stats gate, and the first match
 * wins.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.os.Build;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

class ShowNextDialogOnClick implements DialogInterface.OnClickListener {
    final GateWayConnect gateWayConnect;

    ShowNextDialogOnClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // Each check is read fresh on every click, so preference changes made by an earlier dialog
        // affect which one comes next.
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
