/*
 * Negative button of the data-upload prompt. It matches the accept handler step for step, but
 * stores DATA_UPLOAD as false before dismissing. Declining therefore never stops the rest of the
 * dialog chain: 4, 5, 6 and 9 are still checked in turn, followed by the usage-stats gate.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.os.Build;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

class DataUploadDeclineClick implements DialogInterface.OnClickListener {
    final GateWayConnect gateWayConnect;

    DataUploadDeclineClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.gateWayConnect.settingPrefs.edit().putBoolean("DATA_UPLOAD", false).apply();
        dialogInterface.dismiss();
        if (this.gateWayConnect.isVKInstallDialogNeedShow()) {
            this.gateWayConnect.showDialog(4);
        } else if (this.gateWayConnect.isVKEnableDialogNeedShow()) {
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
