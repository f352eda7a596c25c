/*
 * Button handler that only closes the dialog, changing nothing on VoiceRecognitionManager.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
  {
	  final VoiceRecognitionManager owner;
	  DismissDialogListener(VoiceRecognitionManager owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int which) {
			 dialog.dismiss();
		}
	}
