/*
 * On dismissal clears dialogShowing, then, unless the activity is finishing, continues the chain:
 * usage-stats permission above API 21 (11), launched-through (10), else showBtInfo once dialogs
 * are closed.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

class GateWayFinishDismissListener implements DialogInterface.OnDismissListener {
	final GateWayConnect activity;

	GateWayFinishDismissListener(final GateWayConnect activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface idialogfg) {
		activity.dialogShowing = false;
		// No follow-up dialog is shown while the activity is finishing; only the flag is reset.
		if (!activity.isFinishing()) {
			if (android.os.Build.VERSION.SDK_INT > 21
					&& !NaviTypeUtils.hasUsageStatsPermission(activity)) {
				activity.showDialog(11);
			}
			else if (activity.isLaunchedThroughDialogNeedShow()) {
				activity.showDialog(10);
			}
			else if(activity.isDialogClosed()) {
				activity.showBtInfo();
			}
		}
	}
}
