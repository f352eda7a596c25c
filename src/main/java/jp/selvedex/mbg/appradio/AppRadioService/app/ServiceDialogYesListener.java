/*
 * Dialog button handler that reports true through the owning activity's sendDialogResult. It is
 * the counterpart of ServiceDialogNoListener.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.DialogInterface;

class ServiceDialogYesListener implements DialogInterface.OnClickListener {
	
	ServiceDialogYesListener(ServiceDialog_Activity inst) {

		activity = inst;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.sendDialogResult(true);
	}
	
	final ServiceDialog_Activity activity;

}
