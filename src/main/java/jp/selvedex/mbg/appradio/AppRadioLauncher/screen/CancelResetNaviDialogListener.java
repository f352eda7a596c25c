/*
 * Sets isNaviDialogShowing to false when the dialog is cancelled, which has the same effect on
 * MainActivity as CancelClearNaviDialogListener.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class CancelResetNaviDialogListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    CancelResetNaviDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.isNaviDialogShowing = false;
    }
}
