/*
 * Button listener for a notice dialog that only dismisses the dialog, and the held activity is
 * unused.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.content.DialogInterface;

class PostNoticeDismissListener implements DialogInterface.OnClickListener {

final PostPositionActivity activity;
PostNoticeDismissListener(PostPositionActivity activity){
this.activity = activity;
}

@Override
public void onClick(DialogInterface dialog, int which) {
dialog.dismiss();
}
}
