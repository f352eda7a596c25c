/*
 * Cancel handler with an empty body, so cancelling changes nothing on the manager.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class SilentCancelListener implements DialogInterface.OnCancelListener
  {
	  final VoiceRecognitionManager owner;
	  SilentCancelListener(VoiceRecognitionManager owner) {
		  this.owner = owner;
	  }
	  public void onCancel(DialogInterface dialog){}
  }
