/*
 * Show handler that holds the activity but takes no action when the dialog appears, leaving every
 * activity flag unchanged.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class GateWayNoopShowListener implements DialogInterface.OnShowListener {
	@SuppressWarnings("unused")
	final GateWayConnect activity;

	GateWayNoopShowListener(final GateWayConnect activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onShow(final DialogInterface dialog) {
	}
}
