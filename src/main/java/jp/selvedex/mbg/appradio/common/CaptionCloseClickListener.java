/*
 * Button handler for a dialog: it dismisses the dialog and then calls stopVr() on the manager it
 * reaches through the given VoiceRecognitionListener.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.DialogInterface;

class CaptionCloseClickListener implements DialogInterface.OnClickListener {
    final VoiceRecognitionListener listener;

    CaptionCloseClickListener(VoiceRecognitionListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.owner.stopVr();
    }
}
