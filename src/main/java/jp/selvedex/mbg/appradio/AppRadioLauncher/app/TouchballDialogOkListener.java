/*
 * Click handler that closes the dialog, shows the activity's tip dialog, calls the activity's
 * onResume directly and then clears certifyFailedShown, in that order.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.content.DialogInterface;

class TouchballDialogOkListener implements DialogInterface.OnClickListener {
    final touchball activity;

    TouchballDialogOkListener(touchball target) {
    	activity = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showTipDialog();
        activity.onResume();
        activity.certifyFailedShown = false;
    }
}
