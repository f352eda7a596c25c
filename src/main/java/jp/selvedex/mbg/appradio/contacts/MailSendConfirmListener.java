/*
 * Confirm-button handler for sending from MailAddressListActivity. It shows a short toast from a
 * string resource, starts the activity's send thread, and then dismisses the dialog.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.DialogInterface;
import android.widget.Toast;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class MailSendConfirmListener implements DialogInterface.OnClickListener {
	final MailAddressListActivity	activity;
	
	MailSendConfirmListener(MailAddressListActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		String locationSent = activity.getResources().getString(R.string.STR_01_06_04_ID_08);
		// The toast appears before sending begins, so it does not show whether delivery succeeded.
		Toast.makeText(activity.getBaseContext(), locationSent, Toast.LENGTH_SHORT).show();
		activity.startSendMailThread();
		dialog.dismiss();
	}
}
