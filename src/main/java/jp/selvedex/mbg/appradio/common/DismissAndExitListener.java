/*
 * Button handler that closes the dialog and then starts voice recognition again through the
 * listener's owner.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

  class DismissAndExitListener implements DialogInterface.OnClickListener
  {
	  final VoiceRecognitionListener owner;
	  DismissAndExitListener(VoiceRecognitionListener owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int which) {
			dialog.dismiss();
            owner.owner.startVoiceRecognition();
		}
	}
