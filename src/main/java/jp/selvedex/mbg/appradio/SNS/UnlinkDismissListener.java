/*
 * Cancel button of the unlink dialog that only dismisses it, leaving the account linked.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.content.DialogInterface;

class UnlinkDismissListener implements DialogInterface.OnClickListener {

final UnlinkActivity activity;
UnlinkDismissListener(UnlinkActivity activity){
this.activity = activity;
}

@Override
public void onClick(DialogInterface dialog, int which) {
dialog.dismiss();
}
}
