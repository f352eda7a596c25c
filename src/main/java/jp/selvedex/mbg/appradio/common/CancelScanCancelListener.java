/*
 * Cancel handler that stops recognition with stopVr, cancels the speech recognizer and, when
 * listenerHandler exists, removes any pending retryRunnable so that no retry runs after the dialog
 * is cancelled.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

  class CancelScanCancelListener implements DialogInterface.OnCancelListener
  {
	  final VoiceRecognitionListener owner;
	  CancelScanCancelListener(VoiceRecognitionListener owner) {
		  this.owner = owner;
	  }
		public void onCancel (DialogInterface dialog) {
            owner.owner.stopVr();
            owner.owner.speechRecognizer.cancel();
            if (owner.owner.listenerHandler != null)
            {
                owner.owner.listenerHandler.removeCallbacks(owner.owner.retryRunnable);
            }
		}
	}
