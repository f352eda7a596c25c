/*
 * Show handler that sets the activity's dialogShowing flag when the dialog appears;
 * GateWayFinishDismissListener sets it back to false.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class GateWayBusyShowListener implements DialogInterface.OnShowListener {
	final GateWayConnect activity;

	GateWayBusyShowListener(final GateWayConnect activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onShow(final DialogInterface dialog) {
		activity.dialogShowing = true;
	}
}
