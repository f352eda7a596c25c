/*
 * Cancel listener with an empty onCancel; cancelling the dialog triggers no action on the stored
 * VoiceRecognitionListener.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class NoOpCancelListenerB implements DialogInterface.OnCancelListener {
	
	final VoiceRecognitionListener owner;
	NoOpCancelListenerB(
			VoiceRecognitionListener owner)
	{this.owner=owner;}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
	}
