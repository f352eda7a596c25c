/*
 * Button handler that just closes the dialog; no recognition call is made.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener
  {
	  final VoiceRecognitionManager owner;
	  DismissOnlyListener(VoiceRecognitionManager owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
