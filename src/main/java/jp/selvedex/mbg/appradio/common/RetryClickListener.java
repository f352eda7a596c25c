/*
 * Button handler that dismisses its dialog and starts a new recognition with
 * owner.startVoiceRecognition(). It is the retry choice when onResults receives a null list.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final VoiceRecognitionListener listener;

    RetryClickListener(VoiceRecognitionListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.owner.startVoiceRecognition();
    }
}
