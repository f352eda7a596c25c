/*
 * Key handler attached to a ContactsInfoActivity dialog. It closes the dialog on Back and consumes
 * that key; all other key codes return false so that default dialog handling still applies.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ContactsInfoKeyDismissListener implements DialogInterface.OnKeyListener {
	final ContactsInfoActivity activity;
	
	ContactsInfoKeyDismissListener(ContactsInfoActivity activity) {
		this.activity = activity;
	}
	
	/*
		@see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
	*/
	@Override
	public boolean onKey(DialogInterface	dialog, int keyCode, KeyEvent event) {
		boolean		key = false;
		
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			dialog.dismiss();
			key = true;
		}
		
		return key;
	}
}
