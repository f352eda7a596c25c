/*
 * When the dialog is cancelled, shows the first dialog that still applies, in fixed priority. The
 * order is the three VK checks (ids 4, 5, 6), the line pop-up (9), the usage-stats permission
 * (11), then launched-through (10). If none applies and the activity reports its dialogs closed,
 * it calls showBtInfo.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

class GateWayCancelChainListener implements DialogInterface.OnCancelListener {
	final GateWayConnect activity;

	GateWayCancelChainListener(final GateWayConnect activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface idialogfg) {
		if (activity.isVKInstallDialogNeedShow()){
			activity.showDialog(4);
		}
		else if(activity.isVKEnableDialogNeedShow()){
			activity.showDialog(5);
		}
		else if(activity.isVKDefaultEnableDialogNeedShow()){
			activity.showDialog(6);
		}
		else if(activity.isLinePopUpDialogNeedShow()) {
			activity.showDialog(9);
		}
		else if (android.os.Build.VERSION.SDK_INT > 21
				&& !NaviTypeUtils.hasUsageStatsPermission(activity)) {
			activity.showDialog(11);
		}
		else if (activity.isLaunchedThroughDialogNeedShow()) {
			activity.showDialog(10);
		}
		else if (activity.isDialogClosed()) {
			activity.showBtInfo();
		}
	}
}
