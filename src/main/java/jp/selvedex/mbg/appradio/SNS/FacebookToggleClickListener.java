/*
 * Click handler for the Facebook checkbox that flips and saves the posting flag (kind 1) and then
 * redraws the box from the new value.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class FacebookToggleClickListener implements View.OnClickListener {

final PostPositionActivity activity;
FacebookToggleClickListener(PostPositionActivity activity){
this.activity = activity;
}

@Override
public void onClick(View view) {

if (activity.getIsFacebookLinked() == false) {
	activity.showDialog(0);
	// With no linked account, the box is forced to the off image after the link dialog is
	// requested.
	activity.facebookCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_off);
}
else {
	boolean snsStatus = SNSSetting.getSNSStatus(1, activity);
	
	snsStatus = !snsStatus?true:false;
	// The flag is saved before the image is chosen.
	SNSSetting.setSNSStatus(1, snsStatus, activity);
	
	if (snsStatus == true) {
		activity.facebookCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_on);
	}
	else {
		activity.facebookCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_off);
	}
}
}
}
