/*
 * Sets MainActivity's isNaviDialogShowing back to false when the dialog is cancelled, for example
 * by back press, so the flag does not stay set.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class CancelClearNaviDialogListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    CancelClearNaviDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.isNaviDialogShowing = false;
    }
}
