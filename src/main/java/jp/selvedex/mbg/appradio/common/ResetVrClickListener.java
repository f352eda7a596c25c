/*
 * Handles the button of the dialog startBtVr shows when the headset or device is missing. It
 * closes the dialog, and only a session still marked as running is stopped and cleared.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class ResetVrClickListener implements DialogInterface.OnClickListener {
    ResetVrClickListener(VoiceRecognitionManager outer) {
        this.outer = outer;
    }

    final VoiceRecognitionManager outer;

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        // dismiss the dialog and reset the VR state
        dialog.dismiss();
        if (outer.vrStarted) {
            outer.stopVr();
            outer.vrStarted = false;
        }
    }
}
