/*
 * Shows a timeout dialog when a headset voice recognition start or stop gets no answer in time.
 * TimeoutRunnable sends message 0 here after its 5000 ms delay; onReceiveVRStateInfo and
 * onReceiveVRTerminate2 remove the runnable when the device reports a false state or a terminate.
 * The handler reads and writes the manager's dialog, context and requestFinished fields. The
 * dialog's listeners get back to the manager through this handler's outer field.
 */
package jp.selvedex.mbg.appradio.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

class VrTimeoutHandler extends Handler {
    VrTimeoutHandler(VoiceRecognitionManager outer) {
        super();
        this.outer = outer;
    }

    final VoiceRecognitionManager outer;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 0 is the only code TimeoutRunnable sends; any other code is ignored.
            case 0:
                // Marks the pending request as answered so that startVoiceRecognition accepts a
                // new one.
                outer.requestFinished = true;
                ExtScreenLog.debug("Handler case 0x00");

                // Any dialog still showing is closed so that the dialog field refers only to the
                // new one.
                if (outer.dialog != null && outer.dialog.isShowing()) {
                    outer.dialog.dismiss();
                }

                // A null context casts without error, but a non-null context must be an Activity.
                // isFinishing is only read after the null check, and a finishing Activity gets no
                // dialog.
                Activity activity = (Activity) outer.context;
                if (outer.context != null && !activity.isFinishing()) {
                    // set the layout
                    View contentView = LayoutInflater.from(outer.context).inflate(
                            outer.getLayoutResId(outer.context), null);
                    View contentCaution = contentView
                            .findViewById(R.id.contentcaution);
                    contentCaution.setVisibility(View.VISIBLE);

                    outer.dialog = new AlertDialog.Builder(outer.context)
                            .setTitle(R.string.STR_01_08_01_ID_13)
                            .setNegativeButton(R.string.STR_01_08_01_ID_14,
                                    new VrTimeoutRetryClickListener(this))
                            .setOnCancelListener(new VrTimeoutCancelListener(this))
                            .setView(contentView).setIcon(0).show();
                    // Touches outside the dialog do not close it; only the button or a cancel such
                    // as the back key does.
                    outer.dialog.setCanceledOnTouchOutside(false);
                    outer.onDialogShown();
                }

                break;

            default:
                break;
        }
    }
}
