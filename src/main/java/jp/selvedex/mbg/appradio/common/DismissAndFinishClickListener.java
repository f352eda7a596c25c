/*
 * Button handler that first closes the dialog and then restarts voice recognition by calling
 * startVoiceRecognition on the listener's owner.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

  class DismissAndFinishClickListener implements DialogInterface.OnClickListener
  {
	  final VoiceRecognitionListener owner;
	  DismissAndFinishClickListener(VoiceRecognitionListener owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int which) {
			dialog.dismiss();
			owner.owner.startVoiceRecognition();
		}
	}
