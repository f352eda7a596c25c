/*
 * Opens the unlink confirmation dialog for Facebook.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.view.View;

class UnlinkClickListener implements View.OnClickListener {

final UnlinkActivity activity;
UnlinkClickListener(UnlinkActivity activity){
this.activity = activity;
}

@Override
public void onClick(View v) {
activity.showDialog(UnlinkActivity.DIALOG_CONFIRM_UNLINK);
}
}
