/*
 * Exits the application through the activity whenever its dialog button is clicked; the button
 * identifier is ignored.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ExtBaseActivity activity;

    ConfirmClickListener(ExtBaseActivity extBaseActivity) {
        this.activity = extBaseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.exitApp();
    }
}
