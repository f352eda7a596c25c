/*
 * Button handler that closes the dialog and asks VoiceRecognitionManager to start voice
 * recognition again; the button index is ignored.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class DismissAndConnectListener implements DialogInterface.OnClickListener
  {
	  final VoiceRecognitionManager owner;
	  DismissAndConnectListener(VoiceRecognitionManager owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int neutralButton) {
			dialog.dismiss();
			owner.startVoiceRecognition();
		}
	}
