/*
 * Dismiss handler that sets "DATA_UPLOAD_SET" to true in the activity's setting preferences
 * however the dialog was closed.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class DataUploadDismissListener implements DialogInterface.OnDismissListener {
	final GateWayConnect activity;

	DataUploadDismissListener(final GateWayConnect context) {
		super();
		activity = context;
	}

	@Override
	public void onDismiss(final DialogInterface idialogfg) {
		activity.settingPrefs.edit().putBoolean("DATA_UPLOAD_SET", true).apply();
	}
}
