/*
 * Confirm button of the unlink dialog that chooses the logout path by snsKind and then dismisses
 * the dialog.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.content.DialogInterface;

class UnlinkConfirmListener implements DialogInterface.OnClickListener {

final UnlinkActivity activity;
UnlinkConfirmListener(UnlinkActivity activity){
this.activity = activity;
}

@Override
public void onClick(DialogInterface dialog, int which) {

// For Facebook, the screen closes later through ProfileChangeTracker, while for Twitter it
// finishes immediately after logout.
if (activity.snsKind == UnlinkActivity.SNS_KIND_FACEBOOK){
activity.processUnlink();
}
else if (activity.snsKind == UnlinkActivity.SNS_KIND_TWITTER){
SNSSetting.logouTwitter(activity.getApplicationContext());

activity.finish();
}
dialog.dismiss();
}
}
