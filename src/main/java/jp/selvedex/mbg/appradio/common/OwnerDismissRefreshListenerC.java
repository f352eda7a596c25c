/*
 * Any button press dismisses the dialog, after which startVoiceRecognition is invoked on
 * owner.owner, regardless of which button.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

	class OwnerDismissRefreshListenerC implements DialogInterface.OnClickListener {
		@Override
		
		public void onClick(DialogInterface dialog, int which) {

			dialog.dismiss();
			owner.owner.startVoiceRecognition();
			
		}


	final VoiceRecognitionListener owner;
	OwnerDismissRefreshListenerC(
			VoiceRecognitionListener owner)
	{this.owner=owner;}
	}
