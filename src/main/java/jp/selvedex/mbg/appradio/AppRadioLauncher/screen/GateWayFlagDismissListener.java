/*
 * Dismiss handler that clears the activity's launchWaiting flag, which GateWayFlagShowListener and
 * GateWayPromptShowListener set when a dialog is shown.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class GateWayFlagDismissListener implements DialogInterface.OnDismissListener {
	final GateWayConnect activity;

	GateWayFlagDismissListener(final GateWayConnect activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface idialogfg) {
		activity.launchWaiting = false;
	}
}
