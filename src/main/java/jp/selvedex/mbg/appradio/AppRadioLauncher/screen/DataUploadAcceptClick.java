/*
 * Positive button of the data-upload prompt: it stores DATA_UPLOAD as true, closes the dialog,
 * then walks a fixed order of checks on the gateway activity and shows only the first dialog that
 * applies. The order is 4, 5, 6 and 9, then a usage-stats gate that leads to dialog 10, showBtInfo
 * or dialog 11.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.os.Build;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

class DataUploadAcceptClick implements DialogInterface.OnClickListener {
    final GateWayConnect gateWayConnect;

    DataUploadAcceptClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.gateWayConnect.settingPrefs.edit().putBoolean("DATA_UPLOAD", true).apply();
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
