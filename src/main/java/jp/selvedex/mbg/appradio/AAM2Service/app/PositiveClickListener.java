/*
 * Reports a positive result (true) to the dialog activity when its button is clicked, whatever
 * button identifier arrives.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final ServiceDialog_Activity activity;

    PositiveClickListener(ServiceDialog_Activity serviceDialog_Activity) {
        this.activity = serviceDialog_Activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.sendDialogResult(true);
    }
}
