/*
 * Click handler that flips the stored Twitter posting flag (kind 2) and sets the matching checkbox
 * image, or shows dialog 0 when no Twitter account is linked.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class TwitterStatusToggleListener implements View.OnClickListener {

final PostPositionActivity activity;
TwitterStatusToggleListener(PostPositionActivity activity){
this.activity = activity;
}

@Override
public void onClick(View view) {

if (activity.getIsTwitterLinked() == false) {
	activity.showDialog(0);
}
else {
	boolean snsStatus = SNSSetting.getSNSStatus(2, activity);
	
	// Negates the stored value, and the image is set before the new value is saved.
	snsStatus = !snsStatus?true:false;
	if (snsStatus == true) {
		activity.twitterCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_on);
	}
	else {
		activity.twitterCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_off);
	}
	SNSSetting.setSNSStatus(2, snsStatus, activity);
	
}
}
}
