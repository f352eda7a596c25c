/*
 * Dismiss handler that holds the activity but does nothing when the dialog is dismissed, so no
 * flag changes and no follow-up dialog appears.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class GateWayNoopDismissListener implements DialogInterface.OnDismissListener {
	@SuppressWarnings("unused")
	final GateWayConnect activity;

	GateWayNoopDismissListener(final GateWayConnect activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface idialogfg) {
	}
}
