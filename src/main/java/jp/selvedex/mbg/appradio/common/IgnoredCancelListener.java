/*
 * Cancel handler that does nothing, so cancelling the dialog leaves recognition state unchanged.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

  class IgnoredCancelListener implements DialogInterface.OnCancelListener
  {
	  final VoiceRecognitionListener owner;
	  IgnoredCancelListener(VoiceRecognitionListener owner) {
		  this.owner = owner;
	  }
		public void onCancel (DialogInterface dialog) {
		}
	}
