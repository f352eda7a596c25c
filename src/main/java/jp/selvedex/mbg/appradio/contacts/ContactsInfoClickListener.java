/*
 * Button handler for a ContactsInfoActivity dialog that dismisses it regardless of which button
 * was pressed.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.DialogInterface;

class ContactsInfoClickListener implements DialogInterface.OnClickListener {
	final ContactsInfoActivity activity;
	
	ContactsInfoClickListener(ContactsInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface	dialog, int	which) {
		dialog.dismiss();
	}
}
