/*
 * Handles the button of the timeout dialog. It closes the dialog and, if a session is still marked
 * as running, stops it through stopVr, which also sends VR state 0 when a request is pending.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class VrTimeoutRetryClickListener implements DialogInterface.OnClickListener {
    VrTimeoutRetryClickListener(VrTimeoutHandler outer) {
        this.outer = outer;
    }

    final VrTimeoutHandler outer;

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        // dismiss the dialog and reset the VR state
        dialog.dismiss();
        if (outer.outer.vrStarted) {
            outer.outer.stopVr();
            outer.outer.vrStarted = false;
        }
    }
}
