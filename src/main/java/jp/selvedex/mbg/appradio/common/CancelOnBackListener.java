/*
 * Cancel handler, run when the dialog is cancelled, that calls stopVr on the listener's owner and
 * then cancels its speech recognizer.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

  class CancelOnBackListener implements DialogInterface.OnCancelListener
  {
	  final VoiceRecognitionListener owner;
	  CancelOnBackListener(VoiceRecognitionListener owner) {
		  this.owner = owner;
	  }
		public void onCancel (DialogInterface dialog) {
			owner.owner.stopVr();
			owner.owner.speechRecognizer.cancel();
		}
	}
