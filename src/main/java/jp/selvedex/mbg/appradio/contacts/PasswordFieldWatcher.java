/*
 * Watches the password field of AccountSettingActivity and enables its OK button only when neither
 * the password nor the username is empty, sharing the flags that NameFieldWatcher updates.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordFieldWatcher implements TextWatcher {
	final AccountSettingActivity	activity;
	
	PasswordFieldWatcher(AccountSettingActivity activity) {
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
		String password = activity.passwordEdit.getText().toString();
		// passwordOk is true when the password is empty; for example, deleting the last character
		// sets it to true and disables OK.
		activity.passwordOk = "".equals(password);
		
		// An empty username flag also keeps OK disabled, even when a password has been typed.
		if (activity.usernameOk || activity.passwordOk) {
			activity.okButton.setEnabled(false);
		} else {
			activity.okButton.setEnabled(true);
		}
	}
}
