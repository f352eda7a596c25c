/*
 * Fetches the current Twitter user off the UI thread, closes the helper's progress dialog and
 * passes the user (possibly null) to UserNameUpdater on the UI thread.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.os.Looper;

import jp.selvedex.mbg.appradio.SNS.account.SnsAccountHelper;
import twitter4j.User;

class UserFetchThread extends Thread {
	
	final UnlinkActivity activity;
	UserFetchThread(UnlinkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Looper.prepare();

		User user = SnsAccountHelper.fetchCurrentUser(activity);

		SnsAccountHelper.dismissProgressDialog();

		activity.runOnUiThread(new UserNameUpdater(this, user));
	}
}
