/*
 * Cancel handler for a dialog closed with the back key. It only calls owner.stopVr(), because
 * cancelling already closes the dialog.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class RecognitionCancelListener implements DialogInterface.OnCancelListener {
	final VoiceRecognitionListener listener;

	RecognitionCancelListener(VoiceRecognitionListener listener) {
		this.listener = listener;
	}

	public void onCancel(DialogInterface dialog) {
		listener.owner.stopVr();
	}
}
