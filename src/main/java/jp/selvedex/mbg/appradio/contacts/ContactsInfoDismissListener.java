/*
 * Click handler for a ContactsInfoActivity dialog. Whatever the button index, it simply dismisses
 * the dialog and changes no activity state.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.DialogInterface;

class ContactsInfoDismissListener implements DialogInterface.OnClickListener {
	final ContactsInfoActivity activity;
	
	ContactsInfoDismissListener(ContactsInfoActivity activity) {
		this.activity = activity;
	}
	
	/*
		@see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	*/
	@Override
	public void onClick(DialogInterface	dialog, int	which) {
		dialog.dismiss();
	}
}
