/*
 * When a dialog is cancelled, picks the next start-up dialog on MainActivity. A missing
 * usage-stats permission above API level 21 comes first (dialog 13), then the isType4107 branch,
 * then region confirmation (dialog 3), then the launched-through dialog (12).
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.os.Build;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

class CancelCheckDialogListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    CancelCheckDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onCancel(DialogInterface dialog) {
        // At API level 21 or below the permission check is skipped, so dialog 13 is never shown
        // there.
        if (Build.VERSION.SDK_INT > 21 && !NaviTypeUtils.hasUsageStatsPermission(this.activity)) {
            this.activity.showDialog(13);
        } else if (NaviTypeUtils.isType4107()) {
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
