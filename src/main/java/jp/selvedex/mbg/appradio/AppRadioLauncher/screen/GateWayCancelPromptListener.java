/*
 * Cancel handler that runs the tail of GateWayCancelChainListener's chain: line pop-up (9),
 * usage-stats permission above API 21 (11), launched-through (10), else showBtInfo once dialogs
 * are closed; only the first match runs.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

class GateWayCancelPromptListener implements DialogInterface.OnCancelListener {
	final GateWayConnect activity;

	GateWayCancelPromptListener(final GateWayConnect activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface idialogfg) {
		if(activity.isLinePopUpDialogNeedShow()) {
			activity.showDialog(9);
		}
		else if (android.os.Build.VERSION.SDK_INT > 21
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
