/*
 * Button handler that closes the dialog and then stops recognition by calling stopVr on
 * VoiceRecognitionManager.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class DismissAndReconnectListener implements DialogInterface.OnClickListener
  {
	  final VoiceRecognitionManager owner;
	  DismissAndReconnectListener(VoiceRecognitionManager owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int which) {
			 dialog.dismiss();
			 owner.stopVr();
		}
	}
