/*
 * Show handler that sets the activity's launchWaiting flag when the dialog appears; this is the
 * same flag GateWayFlagShowListener sets and GateWayFlagDismissListener clears.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class GateWayPromptShowListener implements DialogInterface.OnShowListener {
	final GateWayConnect activity;

	GateWayPromptShowListener(final GateWayConnect activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onShow(final DialogInterface idialogfg) {
		activity.launchWaiting = true;
	}
}
