/*
 * Click handler for the Twitter checkbox that flips and saves the posting flag (kind 2) and then
 * redraws the box from the new value.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class TwitterToggleClickListener implements View.OnClickListener {

final PostPositionActivity activity;
TwitterToggleClickListener(PostPositionActivity activity){
this.activity = activity;
}

@Override
public void onClick(View view) {

if (activity.getIsTwitterLinked() == false) {
	activity.showDialog(0);
	// With no linked account, the box is forced to the off image after the link dialog is
	// requested.
	activity.twitterCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_off);
}
else {
	boolean snsStatus = SNSSetting.getSNSStatus(2, activity);
	
	snsStatus = !snsStatus?true:false;
	SNSSetting.setSNSStatus(2, snsStatus, activity);
	
	if (snsStatus == true) {
		activity.twitterCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_on);
	}
	else {
		activity.twitterCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_off);
	}
}
}
}
