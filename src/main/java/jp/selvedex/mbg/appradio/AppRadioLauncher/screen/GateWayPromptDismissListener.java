/*
 * On dismissal shows the launched-through dialog (id 10) if the activity still needs it, else
 * calls showBtInfo once dialogs are closed; when neither holds, nothing happens.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class GateWayPromptDismissListener implements DialogInterface.OnDismissListener {
	final GateWayConnect activity;

	GateWayPromptDismissListener(final GateWayConnect activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface idialogfg) {
		if (activity.isLaunchedThroughDialogNeedShow()) {
			activity.showDialog(10);
		}
		else if(activity.isDialogClosed()){
			activity.showBtInfo();
		}
	}
}
