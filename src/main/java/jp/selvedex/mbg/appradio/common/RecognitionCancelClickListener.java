/*
 * Button handler that dismisses its dialog, calls stopVr(), cancels the SpeechRecognizer and
 * removes any pending retryRunnable so it cannot fire after this click.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class RecognitionCancelClickListener implements DialogInterface.OnClickListener {
	final VoiceRecognitionListener listener;

	RecognitionCancelClickListener(VoiceRecognitionListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		listener.owner.stopVr();
		listener.owner.speechRecognizer.cancel();
		// When listenerHandler is null, onReadyForSpeech also posted no retryRunnable, so there is
		// nothing to remove.
		if (listener.owner.listenerHandler != null) {
			listener.owner.listenerHandler.removeCallbacks(listener.owner.retryRunnable);
		}
	}
}
