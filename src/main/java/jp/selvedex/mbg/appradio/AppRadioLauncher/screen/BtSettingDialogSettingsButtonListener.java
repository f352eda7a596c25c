/*
 * Click handler that opens the system Bluetooth settings screen, started from the BTSettingDialog
 * it holds.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.view.View;

class BtSettingDialogSettingsButtonListener implements android.view.View.OnClickListener {

	final BTSettingDialog dialog;

	BtSettingDialogSettingsButtonListener(BTSettingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
		// 0x10000000 is FLAG_ACTIVITY_NEW_TASK, so the settings screen opens in its own task.
		intent.setFlags(0x10000000);
		dialog.startActivity(intent);
	}
}
