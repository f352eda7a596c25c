/*
 * Click handler that opens the AppRadioSetting screen unless the app's isForCES boolean resource
 * is true, in which case the click does nothing. The intent targets the application context but is
 * started from the activity, so no new-task flag is needed.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class GateWaySettingClickListener implements View.OnClickListener {
	final GateWayConnect activity;

	GateWaySettingClickListener(final GateWayConnect activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (!activity.getApplicationContext().getResources().getBoolean(R.bool.isForCES)) {
			final Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), AppRadioSetting.class);
			activity.startActivity(intent);
		}
	}
}
