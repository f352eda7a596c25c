/*
 * Handles the Back key on an AccountSettingActivity dialog. It cancels and drops any open progress
 * dialog, blanks both the username and password fields, and then closes the dialog.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AccountBackKeyListener implements DialogInterface.OnKeyListener {
	final AccountSettingActivity	activity;
	
	AccountBackKeyListener(AccountSettingActivity activity) {
		this.activity = activity;
	}
	
	/*
		@see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
	*/
	@Override
	public boolean onKey(DialogInterface	dialog, int keyCode, KeyEvent event) {
		boolean		key = false;
		
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (null != activity.progressDialog) {
				activity.progressDialog.cancel();
				// The field is cleared after cancel so that later null checks see that no progress
				// dialog is open.
				activity.progressDialog = null;
			}
			activity.usernameEdit.setText(null);
			activity.passwordEdit.setText(null);
			dialog.dismiss();
			// Returning true consumes Back; any other key returns false and is left to the
			// dialog's default handling.
			key = true;
		}
		return key;
	}
}
