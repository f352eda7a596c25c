/*
 * Background job that reads the saved account, decrypts it when flagged as encrypted, builds a
 * Gmail address from the name, and mails the activity's body to the chosen recipient through
 * MailSender. Any exception ends in a "Sent Fail" toast.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.widget.Toast;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.common.AesStringCipher;

class SendMailRunnable implements Runnable {
	final MailAddressListActivity activity;
	
	SendMailRunnable(MailAddressListActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * conveys map data by e-mail
	 */
	@Override
	public void run() {
		try {
			if (activity.preferences.getBoolean("hasInputed", false)) {
				activity.sender = activity.preferences.getString("name", "");
				activity.blindRecipient = activity.preferences.getString("password", "");
				// AccountSettingActivity stores both encrypted (hex), as ContactsSendRunnable reads them
				if (activity.preferences.getBoolean("hasEncrypted", false)) {
					AesStringCipher cipher = new AesStringCipher();
					activity.sender = new String(cipher.decrypt(activity.sender)).trim();
					activity.blindRecipient = new String(cipher.decrypt(activity.blindRecipient)).trim();
				}
				activity.copyRecipient = activity.sender + "@gmail.com";
			}
			activity.subject = activity.getResources().getString(R.string.STR_01_03_10_ID_04);
			// With no saved account, copyRecipient and blindRecipient keep whatever values the
			// activity already holds.
			MailSender sender = new MailSender(activity.copyRecipient, activity.blindRecipient);
			sender.sendMail(activity.subject,
							activity.body,
							activity.copyRecipient,
							activity.recipient, activity.getPackageName());
		} catch (Exception err) {
			Toast.makeText(activity.getBaseContext(), "Sent Fail" + err.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
