/*
 * Click handler that closes the BTSettingDialog it was built with by calling that activity's
 * finish method.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class BtSettingDialogCloseListener implements android.view.View.OnClickListener {

	final BTSettingDialog dialog;

	BtSettingDialogCloseListener(BTSettingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.finish();
	}
}
