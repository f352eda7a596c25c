/*
 * Checks the account's mail login and, if it works, saves the credentials. It builds a MailSender
 * from the activity's email and password and tests the connection. On failure it drops the sender
 * and posts a DeferredRefreshRunnable to the UI thread. On success it stores the username and
 * password encrypted as hex in the activity's preferences, marks them as entered and encrypted,
 * and finishes the activity.
 */
package jp.selvedex.mbg.appradio.contacts;

import jp.selvedex.mbg.appradio.common.AesStringCipher;

class AccountSaveTask implements Runnable {
	final AccountSettingActivity activity;

	AccountSaveTask(AccountSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.checkingEmail = false;
		try {
			activity.validator = new MailSender(activity.email, activity.password);
			activity.validator.checkConnection(activity.email, activity.password);
		} catch (Exception e) {
			if (activity.validator != null) {
				activity.validator = null;
			}
			if (!activity.checkingEmail) {
				activity.runOnUiThread(new DeferredRefreshRunnable(this));
			}
			activity.checkingEmail = false;
			return;
		}
		// checkingEmail is read again after the connection check, so if it became true meanwhile
		// nothing is saved and the activity stays open.
		if (activity.checkingEmail == false) {
			try {
				String cryptName = AesStringCipher.toHex(activity.cryptoHelper.encrypt(activity.username));
				String cryptPass = AesStringCipher.toHex(activity.cryptoHelper.encrypt(activity.password));
				activity.prefs.edit().putString("name", cryptName).commit();
				activity.prefs.edit().putString("password", cryptPass).commit();
				activity.prefs.edit().putBoolean("hasInputed", true).commit();
				activity.prefs.edit().putBoolean("hasEncrypted", true).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.finish();
		}
		activity.checkingEmail = false;
	}

}
