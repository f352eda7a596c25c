package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.content.Intent;

class DocomoNaviRetryClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DocomoNaviRetryClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Does the same as DocomoNaviLaunchClickListener: closes the dialog, clears
     * isNaviDialogShowing, adds the fixed package to history and starts it.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.isNaviDialogShowing = false;
        Intent nextIntent = this.activity.getPackageManager().getLaunchIntentForPackage("jp.docomoDriveNet.navi");
        // History is written before startApps runs, so the entry is added even if the launch does
        // not open the app.
        MainActivity.appHistory.addHistoryItem("jp.docomoDriveNet.navi");
        this.activity.startApps(nextIntent, true);
    }
}
