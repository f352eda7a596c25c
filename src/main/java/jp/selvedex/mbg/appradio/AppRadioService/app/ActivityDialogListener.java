/*
 * Dialog click listener that calls exitApp on the held activity, whichever button was pressed.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.DialogInterface;

class ActivityDialogListener implements DialogInterface.OnClickListener{

    ActivityDialogListener(ExtBaseActivity inst) {
        activity = inst;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.exitApp();
    }

    final ExtBaseActivity activity;
}
