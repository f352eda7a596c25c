/*
 * Dialog button handler that reports false to the owning activity's sendDialogResult, whichever
 * button it is attached to.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.DialogInterface;

class ServiceDialogNoListener implements DialogInterface.OnClickListener{

    ServiceDialogNoListener(ServiceDialog_Activity parent) {
        activity = parent;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.sendDialogResult(false);
    }

    final ServiceDialog_Activity activity;
}
