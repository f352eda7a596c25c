/*
 * Sets isInitialized to true when the dialog appears; DismissInitializedOffListener resets it to
 * false on dismissal.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class ShowInitializedOnListener implements DialogInterface.OnShowListener {
    final MainActivity activity;

    ShowInitializedOnListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onShow(DialogInterface dialog) {
        this.activity.isInitialized = true;
    }
}
