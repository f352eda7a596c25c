/*
 * Dismisses a ContactsInfoActivity dialog on any button press. The held activity reference is
 * never read.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.DialogInterface;

class ContactsInfoDialogDismissListener implements DialogInterface.OnClickListener {
	final ContactsInfoActivity activity;
	
	ContactsInfoDialogDismissListener(ContactsInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface	dialog, int	which) {
		dialog.dismiss();
	}
}
