/*
 * Handles message what 0 for VoiceRecognitionManager, for example the one PostMessageRunnable
 * sends. The message acts only while the manager's stopRequested is false, and sets it, so
 * repeated messages and the headset receiver's disconnect path do not show a second dialog. When
 * acting, it stops recognition, closes any open dialog and, if the Activity is alive, shows a
 * caution dialog offering retry or cancel.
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

class VoiceListenerHandler extends Handler
{
	  final VoiceRecognitionManager owner;
	  VoiceListenerHandler(VoiceRecognitionManager owner) {
		  this.owner = owner;
	  }
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
			ExtScreenLog.debug("VoiceListenerHandler handleMessage");
			if( !owner.stopRequested ) {
				owner.stopRequested = true;
				owner.stopVr();
				if (owner.dialog != null && owner.dialog.isShowing() ) {
	        		owner.dialog.dismiss();
				}

				// Recognition has already stopped by this point; the dialog is built only when
				// context is an Activity that is not finishing.
				if (owner.context != null && !((Activity) owner.context).isFinishing()) {
					final LayoutInflater inflater = LayoutInflater.from(owner.context);
					final View layout = inflater.inflate(owner.getLayoutResId(owner.context), null);
					layout.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
					// The positive button cancels the recognizer and starts recognition again; the
					// negative button and cancelling both only cancel the recognizer.
					owner.dialog = new AlertDialog.Builder(owner.context)
					.setTitle(R.string.STR_01_08_01_ID_07)
					.setNegativeButton(R.string.STR_01_08_01_ID_09, new CancelDismissListener(this))
					.setPositiveButton(R.string.STR_01_08_01_ID_08, new CancelAndRetryListener(this))
					.setOnCancelListener(new CancelOnCancelListener(this))
					.setView(layout)
					.setIcon(0)
					.show();
					// Outside touches do not close the dialog, and the manager is told once it is
					// showing.
					owner.dialog.setCanceledOnTouchOutside(false);
					owner.onDialogShown();
				}
			}
			break;
		}
	}
};
