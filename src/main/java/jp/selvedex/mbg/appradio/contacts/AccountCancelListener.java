/*
 * Runs when the account dialog is cancelled and sets the activity's checkingEmail flag to true.
 * Closing the dialog is left to the framework.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.DialogInterface;

class AccountCancelListener implements DialogInterface.OnCancelListener {
	final AccountSettingActivity	activity;
	
	AccountCancelListener(AccountSettingActivity activity) {
		this.activity = activity;
	}
	
	/*
		@see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	*/
	@Override
	public void onCancel(DialogInterface	dialog) {
		activity.checkingEmail = true;
	}
}
