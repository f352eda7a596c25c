/*
 * Handles cancelling the dialog startVr shows when the platform reports speech recognition
 * unavailable. It ends the session through stopVr.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class RecognitionUnavailableCancelListener implements DialogInterface.OnCancelListener {
    RecognitionUnavailableCancelListener(VoiceRecognitionManager outer) {
        this.outer = outer;
    }

    final VoiceRecognitionManager outer;

    @Override
    public void onCancel(DialogInterface dialog) {
        // stop the speech recognition
        outer.stopVr();
    }
}
