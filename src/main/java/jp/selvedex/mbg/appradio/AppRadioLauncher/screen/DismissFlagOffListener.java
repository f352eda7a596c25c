/*
 * Clears isPaused when the dialog is dismissed. It pairs with ShowFlagOnListener, which sets the
 * flag when the dialog is shown.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class DismissFlagOffListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    DismissFlagOffListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.isPaused = false;
    }
}
