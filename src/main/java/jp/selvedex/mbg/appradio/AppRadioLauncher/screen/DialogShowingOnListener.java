/*
 * Sets MainActivity.isDialogShowing to true once the dialog appears on screen. Nothing in this
 * class sets it back to false.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class DialogShowingOnListener implements DialogInterface.OnShowListener {
    final MainActivity activity;

    DialogShowingOnListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onShow(DialogInterface dialog) {
        this.activity.isDialogShowing = true;
    }
}
