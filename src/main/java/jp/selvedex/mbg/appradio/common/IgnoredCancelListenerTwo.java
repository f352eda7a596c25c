/*
 * Cancel handler that deliberately ignores the cancel, so no state changes when the dialog is
 * cancelled.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

  class IgnoredCancelListenerTwo implements DialogInterface.OnCancelListener
  {
	  final VoiceRecognitionListener owner;
	  IgnoredCancelListenerTwo(VoiceRecognitionListener owner) {
		  this.owner = owner;
	  }
		public void onCancel (DialogInterface dialog) {
		}
	}
