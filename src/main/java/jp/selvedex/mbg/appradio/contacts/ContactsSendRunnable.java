/*
 * Background job that loads the saved account from preferences, builds a Gmail sender address from
 * the stored name, and mails the activity's location text to selectedMail through MailSender.
 * Credentials flagged as encrypted are decrypted with AesStringCipher. Plain ones are used as they
 * are, then written back as hex ciphertext with both flags set. With no saved account, the address
 * and password are empty strings. Any exception ends in a "Sent Fail" toast that carries the error
 * message.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.widget.Toast;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.common.AesStringCipher;

class ContactsSendRunnable implements Runnable {
	final ContactsInfoActivity activity;
	
	ContactsSendRunnable(ContactsInfoActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * conveys map data by e-mail
	 */
	@Override
	public void run() {
		try {
			/*
				read email configuration
			*/
			if (activity.prefs.getBoolean("hasInputed", false)) {
				if (activity.prefs.getBoolean("hasEncrypted", false)) {
					String name = activity.prefs.getString("name", "");
					String password = activity.prefs.getString("password", "");
					try {
						activity.cipher = new AesStringCipher();
						// decrypt takes the stored hex string, and trim strips surrounding
						// whitespace from the recovered text before it is used.
						activity.city = new String(activity.cipher.decrypt(name));
						activity.region = activity.city.trim() + "@gmail.com";
						activity.countryRegion = new String(activity.cipher.decrypt(password));
						activity.countryRegion = activity.countryRegion.trim();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(activity.getBaseContext(), "Sent Fail" + e.getMessage(), Toast.LENGTH_LONG).show();
						// If decryption fails, the run stops here and no mail is sent.
						return;
					}
				} else {
					
					
					activity.city = activity.prefs.getString("name", "");
					activity.region = activity.city + "@gmail.com";
					activity.countryRegion = activity.prefs.getString("password", "");
					
					// store the account encrypted from now on
					try {
						// The plain values are hex-encoded after encryption, which is the form the
						// encrypted branch above expects to decrypt.
						String outname = AesStringCipher.toHex(activity.cipher.encrypt(activity.city));
						String outpass = AesStringCipher.toHex(activity.cipher.encrypt(activity.countryRegion));
						
						activity.prefs.edit().putString("name", outname).commit();
						activity.prefs.edit().putString("password", outpass).commit();
						activity.prefs.edit().putBoolean("hasInputed", true).commit();
						activity.prefs.edit().putBoolean("hasEncrypted", true).commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				
				activity.region = "";
				activity.countryRegion = "";
			}
			
			activity.street = activity.getResources().getString(R.string.STR_01_03_10_ID_04);
			MailSender sender = new MailSender(activity.region, activity.countryRegion);
			// The account address is passed both as the login and as the sender. selectedMail
			// becomes the TO field and may be a comma-separated list.
			sender.sendMail(activity.street,
							activity.locationText,
							activity.region,
							activity.selectedMail,
							activity.getPackageName());
		} catch (Exception err) {
			Toast.makeText(activity.getBaseContext(), "Sent Fail" + err.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
