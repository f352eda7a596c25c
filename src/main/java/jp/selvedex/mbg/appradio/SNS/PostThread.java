/*
 * Background thread started by PostClickListener that performs the selected posts. For Facebook it
 * builds the map URL, picks a title and message and calls shareToFacebook. For Twitter it posts
 * the position and stores the returned error count. It then dismisses the progress dialog whether
 * or not the posts succeeded.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.os.Bundle;
import android.os.Looper;

import java.util.Locale;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

class PostThread extends Thread {

	final PostClickListener owner;
	PostThread(PostClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Prepares a looper for this thread. The loop at the end runs what was queued, then ends.
		Looper.prepare();



		// Both counts are reset first so that values from an earlier post are not carried over.
		owner.activity.facebookErrorCount = 0;
		owner.activity.twitterErrorCount = 0;

		if (owner.activity.facebookDone) {
			String title = "";

			Bundle params = new Bundle();



			// The default locale string, such as ja_JP, decides whether an extra text line is
			// added.
			String language = Locale.getDefault().toString();
			
			// buildMapUrl must run before mapUrl is read below.
			owner.activity.buildMapUrl(owner.activity.latitude, owner.activity.longitude);

			String message = "";
			
			// Under the package that isDopPackage reports, the message is the URL alone with its
			// own title.
			if (AppRadiaoLauncherApp.isDopPackage()) {
				title = owner.activity.getString(R.string.STR_01_01_13_ID_19_01);
				message = owner.activity.mapUrl;
			}
			else {

				// Only the ja_JP locale, compared without regard to case, appends the extra text
				// on a new line after the URL.
				if (language.equalsIgnoreCase("ja_JP")) {
					String postText = owner.activity.getString(R.string.STR_01_01_13_ID_19_02);
					title = owner.activity.getString(R.string.STR_01_01_13_ID_19);                       		
					message = owner.activity.mapUrl + "\n" + postText;
				}
				else {
					title = owner.activity.getString(R.string.STR_01_01_13_ID_19);
					message = owner.activity.mapUrl;
				}
			}

			owner.activity.shareToFacebook(title,message,owner.activity.mapUrl);
			

		}

		if (owner.activity.twitterDone) {
			// SNSSetting's result is stored as the Twitter error count, and twitterPosting is set
			// afterwards regardless of that count.
			owner.activity.twitterErrorCount = SNSSetting.postTwitter(owner.activity.latitude, 
					owner.activity.longitude, owner.activity);
			owner.activity.twitterPosting = true;
		}

		owner.activity.dismissDialog();

		Looper.myLooper().quitSafely();
		Looper.loop();
	}

}
