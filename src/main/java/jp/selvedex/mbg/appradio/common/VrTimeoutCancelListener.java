/*
 * Handles cancelling the timeout dialog. It reaches the manager through the handler's outer field
 * and ends the session with stopVr.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class VrTimeoutCancelListener implements DialogInterface.OnCancelListener {
    VrTimeoutCancelListener(VrTimeoutHandler outer) {
        this.outer = outer;
    }

    final VrTimeoutHandler outer;

    @Override
    public void onCancel(DialogInterface dialog) {
        outer.outer.stopVr();
    }
}
