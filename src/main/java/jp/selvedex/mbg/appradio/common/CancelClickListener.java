/*
 * Button handler that closes the dialog, calls stopVr on the listener's owner and then cancels
 * that owner's speech recognizer.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

  class CancelClickListener implements DialogInterface.OnClickListener
  {
	  final VoiceRecognitionListener owner;
	  CancelClickListener(VoiceRecognitionListener owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int which) {
			dialog.dismiss();
			owner.owner.stopVr();
			owner.owner.speechRecognizer.cancel();
		}
	}
