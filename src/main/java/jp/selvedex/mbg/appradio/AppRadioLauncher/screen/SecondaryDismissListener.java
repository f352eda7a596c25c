/*
 * Clears MainActivity.isDialogShowing whenever its dialog is dismissed, whether by button, back
 * key or code.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class SecondaryDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    SecondaryDismissListener(final MainActivity pMainActivity){
        activity = pMainActivity;
    }

    public void onDismiss(DialogInterface arg0) {
        activity.isDialogShowing = false;
    }
}
