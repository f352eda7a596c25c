/*
 * Handles the post button by choosing the services to post to, then showing no-network dialog 3 or
 * opening a cancelable progress dialog and starting PostThread.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.app.ProgressDialog;
import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class PostClickListener implements View.OnClickListener {

	final PostPositionActivity activity;
	PostClickListener(PostPositionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		// Cleared so that a Facebook error in this run is reported, and PostCancelListener sets it
		// back on cancel.
		activity.mapInitialized = false;
		activity.facebookDone = false;
		boolean snsStatus = SNSSetting.getSNSStatus(1, activity);
		
		// A service is selected only when it is linked and its stored status is on (1 for
		// Facebook, 2 for Twitter).
		if (activity.getIsFacebookLinked() && (snsStatus == true)) {
			activity.facebookDone = true;
		}

		activity.twitterDone = false;

		snsStatus = SNSSetting.getSNSStatus(2, activity);
		
		if (activity.getIsTwitterLinked() && snsStatus) {
			activity.twitterDone = true;
		}
		
		// If neither service is selected, the click does nothing.
		if (activity.twitterDone || activity.facebookDone) {
			if (!SNSSetting.isNetworkAvailable(activity)) {
				activity.showDialog(3);
			}
			else {
				activity.progressDialog = ProgressDialog.show(activity, "", 
						activity.getString(R.string.STR_01_01_13_ID_17), 
						false, true, new PostCancelListener(this));
				PostThread postThread = new PostThread(this);
				postThread.start();
			}
		}
	}
}
