/*
 * Dialog cancel handler holding a touchball activity; its onCancel takes no action, so cancelling
 * changes no activity state.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.content.DialogInterface;

class TouchballCancelListener implements DialogInterface.OnCancelListener {
    final touchball activity;

    TouchballCancelListener(touchball target) {
        activity = target;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
