/*
 * On any dialog button press, dismisses the dialog first and then calls startVoiceRecognition on
 * owner.owner, so recognition begins after the dialog closes.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

		class OwnerDismissRefreshListener implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				owner.owner.startVoiceRecognition();
			}

		

	final VoiceRecognitionListener owner;
	OwnerDismissRefreshListener(
			VoiceRecognitionListener owner)
	{this.owner=owner;}
	}
