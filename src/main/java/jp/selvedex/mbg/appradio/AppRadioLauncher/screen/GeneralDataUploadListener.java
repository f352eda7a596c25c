/*
 * Stores the data-upload checkbox state in GeneralSetting.dataUpload and persists it under
 * DATA_UPLOAD; apply updates the preferences in memory at once and writes to disk in the
 * background.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.widget.CompoundButton;

class GeneralDataUploadListener implements CompoundButton.OnCheckedChangeListener {
	final GeneralSettingAdapter adapter;

	GeneralDataUploadListener(final GeneralSettingAdapter pGeneralSettingAdapter) {
		adapter = pGeneralSettingAdapter;
	}

	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg1) {
			adapter.setting.dataUpload = true;
			adapter.setting.preferences.edit()
			.putBoolean("DATA_UPLOAD", adapter.setting.dataUpload)
			.apply();
			// Setting the same checked state again fires no further change callback, so this does
			// not re-enter the listener.
			arg0.setChecked(true);
		} else {
			adapter.setting.dataUpload = false;
			adapter.setting.preferences.edit()
					.putBoolean("DATA_UPLOAD", adapter.setting.dataUpload)
					.apply();

			arg0.setChecked(false);
		}
	}
}
