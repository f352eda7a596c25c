/*
 * On dialog cancel, calls stopVr on owner.owner and cancels its speechRecognizer, then removes any
 * pending retryRunnable when listenerHandler exists.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
		
		owner.owner.stopVr();
		owner.owner.speechRecognizer.cancel();
		if(owner.owner.listenerHandler != null)
		owner.owner.listenerHandler.removeCallbacks(owner.owner.retryRunnable);
	}

	
	final VoiceRecognitionListener owner;
	CancelTaskListener(
			VoiceRecognitionListener owner)
	{this.owner=owner;}
}
