/*
 * Show handler that sets the activity's launchWaiting flag as soon as the dialog appears;
 * GateWayFlagDismissListener clears it again.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class GateWayFlagShowListener implements DialogInterface.OnShowListener {
	final GateWayConnect activity;

	GateWayFlagShowListener(final GateWayConnect activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onShow(final DialogInterface idialogfg) {
		activity.launchWaiting = true;
	}
}
