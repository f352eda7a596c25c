/*
 * Clears MainActivity.isLoading when its dialog is dismissed; MainShowListener sets the flag on
 * show.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    MainDismissListener(final MainActivity pMainActivity){
        activity = pMainActivity;
    }

    public void onDismiss(DialogInterface arg0) {
        activity.isLoading = false;
    }
}
