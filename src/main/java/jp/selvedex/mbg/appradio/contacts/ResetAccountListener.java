/*
 * Button handler that cancels and drops any open progress dialog of AccountSettingActivity and
 * then blanks both the username and password fields, without touching saved preferences.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.DialogInterface;

class ResetAccountListener implements DialogInterface.OnClickListener {
	final AccountSettingActivity	activity;
	
	ResetAccountListener(AccountSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface	dialog, int	which) {
		if (null != activity.progressDialog) {
			activity.progressDialog.cancel();
			activity.progressDialog = null;
		}
		activity.usernameEdit.setText(null);
		activity.passwordEdit.setText(null);
	}
}
