/*
 * Cancel handler for VoiceListenerHandler's timeout dialog; it only cancels the manager's speech
 * recognizer and changes no other state.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class CancelOnCancelListener implements DialogInterface.OnCancelListener
  {
	  final VoiceListenerHandler owner;
	  CancelOnCancelListener(VoiceListenerHandler owner) {
		  this.owner = owner;
	  }
		public void onCancel (DialogInterface dialog) {
			owner.owner.speechRecognizer.cancel();
		}
	}
