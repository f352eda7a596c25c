/*
 * Cancel handler that runs the same next-dialog chain as CancelDialogClickListener. It makes no
 * dismiss call, because a cancelled dialog is already being dismissed.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.os.Build;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

class CancelPermissionDialogListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    CancelPermissionDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onCancel(DialogInterface dialog) {
        // Dialog 5 wins over every later check whenever isLinePopUpDialogNeedShow is true.
        if (this.activity.isLinePopUpDialogNeedShow()) {
            this.activity.showDialog(5);
        } else if (Build.VERSION.SDK_INT <= 21 || NaviTypeUtils.hasUsageStatsPermission(this.activity)) {
            // When isType4107 is true, dialog 3 is never reached, and nothing shows if dialog 12
            // is not needed.
            if (NaviTypeUtils.isType4107()) {
                if (this.activity.isLaunchedThroughDialogNeedShow()) {
                    this.activity.showDialog(12);
                }
            } else if (this.activity.isConfirmRegionNeedShow()) {
                this.activity.showDialog(3);
            } else if (this.activity.isLaunchedThroughDialogNeedShow()) {
                this.activity.showDialog(12);
            }
        } else {
            this.activity.showDialog(13);
        }
    }
}
