/*
 * Button handler that closes its dialog and clears isNaviDialogShowing, so the flag matches the
 * dialog's closed state.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class ClearNaviDialogFlagClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ClearNaviDialogFlagClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Cancelling the dialog leaves this flag set; the cancel listeners handle that case
        // instead.
        this.activity.isNaviDialogShowing = false;
    }
}
