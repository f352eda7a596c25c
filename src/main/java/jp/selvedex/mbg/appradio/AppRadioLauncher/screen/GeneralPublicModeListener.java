/*
 * Stores the public-mode checkbox state in GeneralSetting.publicMode and persists it under
 * PUBLIC_MODE; apply updates the preferences in memory at once and writes to disk in the
 * background.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.widget.CompoundButton;

class GeneralPublicModeListener implements CompoundButton.OnCheckedChangeListener {
	final GeneralSettingAdapter adapter;

	GeneralPublicModeListener(final GeneralSettingAdapter pGeneralSettingAdapter) {
		adapter = pGeneralSettingAdapter;
	}

	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg1) {
			adapter.setting.publicMode = true;
			adapter.setting.preferences.edit()
			.putBoolean("PUBLIC_MODE", adapter.setting.publicMode)
			.apply();
			// Setting the same checked state again fires no further change callback, so this does
			// not re-enter the listener.
			arg0.setChecked(true);
		} else {
			adapter.setting.publicMode = false;
			adapter.setting.preferences.edit()
					.putBoolean("PUBLIC_MODE", adapter.setting.publicMode)
					.apply();

			arg0.setChecked(false);
		}
	}
}
