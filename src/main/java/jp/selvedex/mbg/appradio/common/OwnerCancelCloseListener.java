/*
 * When the dialog is cancelled, calls stopVr on the VoiceRecognitionListener's own owner and does
 * nothing else.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class OwnerCancelCloseListener implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.owner.stopVr();
	}


final VoiceRecognitionListener owner;
OwnerCancelCloseListener(
		VoiceRecognitionListener owner)
{this.owner=owner;}
}
