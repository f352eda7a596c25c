/*
 * Negative button of the headset-disconnect dialog: closes the dialog and stops recognition
 * through the manager's stopVr.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

  class RetryNegativeListener implements DialogInterface.OnClickListener
  {
	  final BluetoothHeadsetReceiver owner;
	  RetryNegativeListener(BluetoothHeadsetReceiver owner) {
		  this.owner = owner;
	  }
		public void onClick (DialogInterface dialog, int which) {
			dialog.dismiss();
			owner.owner.stopVr();
		}
	}
