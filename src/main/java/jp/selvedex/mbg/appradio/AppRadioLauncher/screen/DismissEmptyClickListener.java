/*
 * Button handler that only dismisses its dialog, with no state change and no follow-up dialog.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class DismissEmptyClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissEmptyClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * `which` is ignored, so each button bound here acts alike.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
