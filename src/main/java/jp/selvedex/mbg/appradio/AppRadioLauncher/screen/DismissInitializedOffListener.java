/*
 * Clears isInitialized on dismissal, which undoes what ShowInitializedOnListener sets when the
 * dialog is shown.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class DismissInitializedOffListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    DismissInitializedOffListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onDismiss(DialogInterface dialog) {
        this.activity.isInitialized = false;
    }
}
