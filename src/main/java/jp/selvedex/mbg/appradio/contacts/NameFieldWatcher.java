/*
 * Watches the username field of AccountSettingActivity and keeps its OK button enabled only while
 * both the name and the password fields are non-empty.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.text.Editable;
import android.text.TextWatcher;

class NameFieldWatcher implements TextWatcher {
	final AccountSettingActivity	activity;
	
	NameFieldWatcher(AccountSettingActivity activity) {
		this.activity = activity;
	}
	
	/*
		@see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	*/
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}
	
	/*
		@see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	*/
	@Override
	public void beforeTextChanged(CharSequence	s,
								  int			start,
								  int			count,
								  int			after) {
		
	}
	
	/*
		@see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	*/
	@Override
	public void onTextChanged(CharSequence	s,
							  int			start,
							  int			before,
							  int			count) {
		String name = activity.usernameEdit.getText().toString();
		// usernameOk holds true when the name is empty; for example, clearing the field sets it to
		// true and disables OK.
		activity.usernameOk = "".equals(name);
		
		// Both flags are checked, so typing a name still leaves OK disabled while
		// PasswordFieldWatcher reports an empty password.
		if (activity.usernameOk || activity.passwordOk) {
			activity.okButton.setEnabled(false);
		} else {
			activity.okButton.setEnabled(true);
		}
	}
}
