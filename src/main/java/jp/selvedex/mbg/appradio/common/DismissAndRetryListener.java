/*
 * Button handler that closes the dialog and immediately starts voice recognition again on
 * VoiceRecognitionManager.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class DismissAndRetryListener implements DialogInterface.OnClickListener
  {
	  final VoiceRecognitionManager owner;
	  DismissAndRetryListener(VoiceRecognitionManager owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int which) {
			dialog.dismiss();
            owner.startVoiceRecognition();
		}
	}
