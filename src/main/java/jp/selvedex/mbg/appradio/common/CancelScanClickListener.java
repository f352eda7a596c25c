/*
 * Button handler that closes the dialog, stops recognition, cancels the speech recognizer and,
 * when listenerHandler exists, drops any pending retryRunnable so that no retry runs after the
 * user gives up.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

  class CancelScanClickListener implements DialogInterface.OnClickListener
  {
	  final VoiceRecognitionListener owner;
	  CancelScanClickListener(VoiceRecognitionListener owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int which) {
			dialog.dismiss();
            owner.owner.stopVr();
            owner.owner.speechRecognizer.cancel();
            if (owner.owner.listenerHandler != null)
            {
                owner.owner.listenerHandler.removeCallbacks(owner.owner.retryRunnable);
            }
		}
	}
