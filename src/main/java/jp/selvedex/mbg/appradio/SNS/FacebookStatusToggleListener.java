/*
 * Click handler that flips the stored Facebook posting flag (kind 1) and sets the matching
 * checkbox image, or shows dialog 0 when no Facebook account is linked.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class FacebookStatusToggleListener implements View.OnClickListener {

final PostPositionActivity activity;
FacebookStatusToggleListener(PostPositionActivity activity){
this.activity = activity;
}

@Override
public void onClick(View view) {

if (activity.getIsFacebookLinked() == false) {
	activity.showDialog(0);
}
else {
	boolean snsStatus = SNSSetting.getSNSStatus(1, activity);
	
	// Negates the stored value, so an on setting becomes off and an off setting becomes on.
	snsStatus = !snsStatus?true:false;
	if (snsStatus == true) {
		activity.facebookCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_on);
	}
	else {
		activity.facebookCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_off);
	}
	// The new value is saved only after the image has been updated.
	SNSSetting.setSNSStatus(1, snsStatus, activity);
	
}
}
}
