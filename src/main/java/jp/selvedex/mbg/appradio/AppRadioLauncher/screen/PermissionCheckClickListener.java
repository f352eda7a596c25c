/*
 * Button handler that dismisses the dialog and opens the next start-up dialog. A missing
 * usage-stats permission above API level 21 comes first, then the isType4107 branch, then the
 * region and launched-through dialogs.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.os.Build;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

class PermissionCheckClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    PermissionCheckClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // At API level 21 or below this check is skipped, and dialog 13 never shows.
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
