/*
 * Dismisses the dialog on any button click, with no other effect on the owner or recognition
 * state.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class OwnerDismissListenerC implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	}


final VoiceRecognitionListener owner;
OwnerDismissListenerC(
		VoiceRecognitionListener owner)
{this.owner=owner;}
}
