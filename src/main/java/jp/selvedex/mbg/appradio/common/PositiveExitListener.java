/*
 * Positive button of the headset-disconnect dialog: closes the dialog and starts voice recognition
 * again through the manager.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

  class PositiveExitListener implements DialogInterface.OnClickListener
  {
	  final BluetoothHeadsetReceiver owner;
	  PositiveExitListener(BluetoothHeadsetReceiver owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int which) {
			dialog.dismiss();
			owner.owner.startVoiceRecognition();
		}
	}
