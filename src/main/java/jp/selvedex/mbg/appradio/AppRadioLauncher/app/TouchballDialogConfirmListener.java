/*
 * Click handler for a touchball dialog. In order, it closes the dialog, clears the activity's
 * certifyFailedShown flag, records confirmation with PioneerKitHelper, and then has the activity
 * cancel and exit.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.content.DialogInterface;

import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;

class TouchballDialogConfirmListener implements DialogInterface.OnClickListener {
    final touchball activity;

    TouchballDialogConfirmListener(touchball target) {
    	activity = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.certifyFailedShown = false;
        PioneerKitHelper.setConfirmed(true);
        activity.cancelAndExit();
    }
}
