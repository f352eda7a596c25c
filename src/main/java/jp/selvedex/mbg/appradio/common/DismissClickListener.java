/*
 * Button handler that only closes its dialog, leaving all recognition state as it was.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

  class DismissClickListener implements DialogInterface.OnClickListener
  {
	  final VoiceRecognitionListener owner;
	  DismissClickListener(VoiceRecognitionListener owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
