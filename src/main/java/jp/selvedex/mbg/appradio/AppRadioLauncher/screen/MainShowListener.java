/*
 * Sets the activity's isLoading flag once its dialog is shown; it stays set until
 * MainDismissListener clears it on dismiss.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class MainShowListener implements DialogInterface.OnShowListener {
    final MainActivity activity;

    MainShowListener(final MainActivity pMainActivity){
        activity = pMainActivity;
    }

    public void onShow(DialogInterface arg0) {
        activity.isLoading = true;
    }
}
