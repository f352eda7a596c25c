/*
 * On a dialog button press, erases the saved account from the activity's preferences and empties
 * both input fields.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class ClearAccountListener implements android.content.DialogInterface.OnClickListener {
	final AccountSettingActivity	activity;
	
	ClearAccountListener(AccountSettingActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing happens unless an account was saved; otherwise both the preferences and the
		// field text stay untouched.
		if ((activity.prefs).getBoolean("hasInputed", false)) {
			SharedPreferences.Editor	editor = activity.prefs.edit();
			editor.remove("name");
			editor.remove("password");
			editor.remove("hasInputed");
			editor.remove("hasEncrypted");
			// All four keys go in one commit, so the name, password and both flags disappear
			// together.
			editor.commit();

			activity.usernameEdit.setText(null);
			activity.passwordEdit.setText(null);
		}
	}
}
