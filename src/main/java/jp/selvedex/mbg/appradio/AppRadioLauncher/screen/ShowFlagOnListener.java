/*
 * Sets MainActivity.isPaused to true once the dialog is shown. DismissFlagOffListener clears it
 * again when the dialog is dismissed.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class ShowFlagOnListener implements DialogInterface.OnShowListener {
    final MainActivity activity;

    ShowFlagOnListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onShow(DialogInterface dialog) {
        this.activity.isPaused = true;
    }
}
