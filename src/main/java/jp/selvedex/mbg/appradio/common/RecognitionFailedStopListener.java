/*
 * Handles the stop button of the failure dialog from startVr. It closes the dialog and calls
 * stopVr, which clears vrStarted, sends VR state 0 if a request is outstanding and stops headset
 * recognition.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class RecognitionFailedStopListener implements DialogInterface.OnClickListener {
    RecognitionFailedStopListener(VoiceRecognitionManager outer) {
        this.outer = outer;
    }

    final VoiceRecognitionManager outer;

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        // dismiss the dialog
        dialog.dismiss();
        // stop the speech recognition
        outer.stopVr();
    }
}
