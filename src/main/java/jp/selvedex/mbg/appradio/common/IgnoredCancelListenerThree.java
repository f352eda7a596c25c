/*
 * Cancel handler with an empty body; cancelling the dialog triggers no action on the manager.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class IgnoredCancelListenerThree implements DialogInterface.OnCancelListener
  {
	  final VoiceRecognitionManager owner;
	  IgnoredCancelListenerThree(VoiceRecognitionManager owner) {
		  this.owner = owner;
	  }
		public void onCancel (DialogInterface dialog) {
		}
	}
