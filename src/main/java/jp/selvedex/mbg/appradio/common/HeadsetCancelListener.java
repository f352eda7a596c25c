/*
 * Cancel handler for the headset-disconnect dialog shown by BluetoothHeadsetReceiver; cancelling
 * stops recognition through the manager's stopVr.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

  class HeadsetCancelListener implements DialogInterface.OnCancelListener
  {
	  final BluetoothHeadsetReceiver owner;
	  HeadsetCancelListener(BluetoothHeadsetReceiver owner) {
		  this.owner = owner;
	  }
		public void onCancel (DialogInterface dialog) {
			owner.owner.stopVr();
		}
	}
