/*
 * Handles cancelling the missing-headset dialog from startBtVr. It ends the session through
 * stopVr, mirroring that dialog's button.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class VrCancelListener implements DialogInterface.OnCancelListener {
    VrCancelListener(VoiceRecognitionManager outer) {
        this.outer = outer;
    }

    final VoiceRecognitionManager outer;

    @Override
    public void onCancel(DialogInterface dialog) {
        outer.stopVr();
    }
}
