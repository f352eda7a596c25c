/*
 * When the posting progress dialog is cancelled, stops the Twitter post and sets mapInitialized,
 * which makes PostShareCallback.onError skip its error dialog.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.content.DialogInterface;

class PostCancelListener implements DialogInterface.OnCancelListener {

	final PostClickListener owner;
	PostCancelListener(PostClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		SNSSetting.cancelTwitter();
		owner.activity.mapInitialized = true;
	}
}
