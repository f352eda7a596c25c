/*
 * Sets the history activity's clickBusy flag back to false whenever the dialog it is attached to
 * is cancelled, for example by the back key.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
    final AppHistoryActivity activity;

    DialogCancelListener(AppHistoryActivity apphistoryactivity) {

        activity = apphistoryactivity;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        activity.clickBusy = false;
    }
}
