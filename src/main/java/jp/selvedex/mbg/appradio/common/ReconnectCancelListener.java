/*
 * Cancel handler that stops recognition through VoiceRecognitionManager's stopVr whenever the
 * dialog is cancelled.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class ReconnectCancelListener implements DialogInterface.OnCancelListener
  {
	  final VoiceRecognitionManager owner;
	  ReconnectCancelListener(VoiceRecognitionManager owner) {
		  this.owner = owner;
	  }
		public void onCancel (DialogInterface dialog) {
			 owner.stopVr();
		}
	}
