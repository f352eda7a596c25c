/*
 * Handles cancelling the failure dialog from startVr by ending the session through stopVr. stopVr
 * only acts while vrStarted is true.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class RecognitionFailedCancelListener implements DialogInterface.OnCancelListener {
    RecognitionFailedCancelListener(VoiceRecognitionManager outer) {
        this.outer = outer;
    }

    final VoiceRecognitionManager outer;

    @Override
    public void onCancel(DialogInterface dialog) {
        // stop the speech recognition
        outer.stopVr();
    }
}
