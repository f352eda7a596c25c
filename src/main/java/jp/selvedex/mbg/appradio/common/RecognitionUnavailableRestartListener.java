/*
 * Handles the retry button of the recognition unavailable dialog. The dialog closes before
 * startVoiceRecognition runs, because that call may show another dialog if recognition is still
 * unavailable.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class RecognitionUnavailableRestartListener implements DialogInterface.OnClickListener {
    RecognitionUnavailableRestartListener(VoiceRecognitionManager outer) {
        this.outer = outer;
    }

    final VoiceRecognitionManager outer;

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        // dismiss the dialog
        dialog.dismiss();
        // restart the speech recognition again
        outer.startVoiceRecognition();
    }
}
