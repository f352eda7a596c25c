/*
 * Handles the negative button of the dialog that startBtVr shows when the headset refuses to start
 * recognition. It only closes the dialog and leaves every manager flag untouched.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class DismissOnlyListener2 implements DialogInterface.OnClickListener {
    DismissOnlyListener2(VoiceRecognitionManager outer) {
        this.outer = outer;
    }

    final VoiceRecognitionManager outer;

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        // dismiss the dialog
        dialog.dismiss();
    }
}
