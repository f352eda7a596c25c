/*
 * Connects the delete button of the HDMI matching screen to that screen's clearMatchingData,
 * keeping the activity it was created for.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.debug;

import android.view.View;

class DeleteButtonListener implements View.OnClickListener {

	final HDMIMatchSetting setting;

	DeleteButtonListener(HDMIMatchSetting setting) {
		super();
		this.setting = setting;
	}

	@Override
	public void onClick(View view) {
		setting.clearMatchingData();
	}

}
