/*
 * Handles cancelling the dialog that startBtVr shows when the headset refuses to start
 * recognition. Cancelling changes no manager state.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class NoopCancelListener implements DialogInterface.OnCancelListener {
    NoopCancelListener(VoiceRecognitionManager outer) {
        this.outer = outer;
    }

    final VoiceRecognitionManager outer;

    @Override
    public void onCancel(DialogInterface dialog) {
        // do nothing
    }
}
