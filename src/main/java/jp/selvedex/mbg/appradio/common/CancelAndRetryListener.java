/*
 * Button handler that closes the dialog, cancels the manager's speech recognizer and starts voice
 * recognition again, reaching the manager through its VoiceListenerHandler.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class CancelAndRetryListener implements DialogInterface.OnClickListener
  {
	  final VoiceListenerHandler owner;
	  CancelAndRetryListener(VoiceListenerHandler owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int which) {
			dialog.dismiss();
			owner.owner.speechRecognizer.cancel();
	        owner.owner.startVoiceRecognition();
		}
	}
