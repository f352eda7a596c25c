/*
 * A cancel listener whose onCancel does nothing, so cancelling the dialog leaves voice recognition
 * running as it was.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class NoOpCancelListener implements DialogInterface.OnCancelListener {
	

	final VoiceRecognitionListener owner;
	NoOpCancelListener(
			VoiceRecognitionListener owner)
	{this.owner=owner;}
	
	public void onCancel(DialogInterface dialog) {
	}
	}
