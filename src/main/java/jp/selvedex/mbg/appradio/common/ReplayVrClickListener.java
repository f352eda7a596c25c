/*
 * Handles the retry button of the dialog startBtVr shows when the headset refuses
 * startVoiceRecognition. startVoiceRecognition only proceeds while vrStarted is false and
 * requestFinished is true, as startBtVr leaves them.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class ReplayVrClickListener implements DialogInterface.OnClickListener {
    ReplayVrClickListener(VoiceRecognitionManager outer) {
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
