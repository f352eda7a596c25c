/*
 * Button handler that dismisses the dialog and resets isNaviDialogShowing to false, whichever
 * button index is passed in `which`.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class ClearNaviDialogFlagDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ClearNaviDialogFlagDialogClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.isNaviDialogShowing = false;
    }
}
