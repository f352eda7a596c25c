/*
 * Opens the unlink confirmation dialog for Twitter, and UnlinkConfirmListener then acts according
 * to snsKind.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.view.View;

class TwitterUnlinkClickListener implements View.OnClickListener {

final UnlinkActivity activity;
TwitterUnlinkClickListener(UnlinkActivity activity){
this.activity = activity;
}

@Override
public void onClick(View v) {
activity.showDialog(UnlinkActivity.DIALOG_CONFIRM_UNLINK);
}
}
