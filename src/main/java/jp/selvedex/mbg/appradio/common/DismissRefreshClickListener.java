/*
 * Button handler that closes the dialog and then calls stopVr on the listener's owner to end
 * recognition.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

  class DismissRefreshClickListener implements DialogInterface.OnClickListener
  {
	  final VoiceRecognitionListener owner;
	  DismissRefreshClickListener(VoiceRecognitionListener owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int which) {
			dialog.dismiss();
            owner.owner.stopVr();
		}
	}
