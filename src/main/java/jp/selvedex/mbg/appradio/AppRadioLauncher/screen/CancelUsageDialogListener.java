/*
 * Cancel handler that skips any usage-stats permission check. It goes straight to the region
 * dialog (3) or the launched-through dialog (12) on MainActivity.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

class CancelUsageDialogListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    CancelUsageDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onCancel(DialogInterface dialog) {
        // When isType4107 is true, only dialog 12 can follow. Otherwise dialog 3 is preferred, and
        // dialog 12 shows only when dialog 3 is not needed.
        if (NaviTypeUtils.isType4107()) {
            if (this.activity.isLaunchedThroughDialogNeedShow()) {
                this.activity.showDialog(12);
            }
        } else if (this.activity.isConfirmRegionNeedShow()) {
            this.activity.showDialog(3);
        } else if (this.activity.isLaunchedThroughDialogNeedShow()) {
            this.activity.showDialog(12);
        }
    }
}
