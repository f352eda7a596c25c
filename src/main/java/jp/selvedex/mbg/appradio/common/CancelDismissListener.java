/*
 * Button handler that cancels the manager's speech recognizer before closing the dialog, with no
 * retry afterwards.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener
  {
	  final VoiceListenerHandler owner;
	  CancelDismissListener(VoiceListenerHandler owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int which) {
			owner.owner.speechRecognizer.cancel();
			dialog.dismiss();
		}
	}
