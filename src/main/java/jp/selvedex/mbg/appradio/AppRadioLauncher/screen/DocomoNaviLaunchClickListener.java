/*
 * Button handler that closes the dialog and clears isNaviDialogShowing. It then records a fixed
 * navigation package in the app history and launches it through startApps.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.content.Intent;

class DocomoNaviLaunchClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DocomoNaviLaunchClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.isNaviDialogShowing = false;
        // getLaunchIntentForPackage returns null when the package has no launch entry; that null
        // reaches startApps as is.
        Intent nextIntent = this.activity.getPackageManager().getLaunchIntentForPackage("jp.docomoDriveNet.navi");
        MainActivity.appHistory.addHistoryItem("jp.docomoDriveNet.navi");
        this.activity.startApps(nextIntent, true);
    }
}
