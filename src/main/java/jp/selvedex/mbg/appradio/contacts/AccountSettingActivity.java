/*
 * Collects a username and password for an outgoing mail account and keeps them in the private
 * preferences file "email_sender_user_info", encrypted with AesStringCipher and hex-encoded.
 * onCreate picks a layout and prefills the fields, and it re-saves any plain-text credentials in
 * encrypted form. Pressing OK shows a cancelable progress dialog and posts checkEmailRunnable to a
 * background HandlerThread, which is created lazily and torn down in onDestroy. The options menu
 * offers a logout entry, which is enabled only once credentials have been saved. onResume sends
 * the user to GateWayConnect when no device is connected.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.common.AesStringCipher;

public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

	EditText usernameEdit;
	EditText passwordEdit;
	Button okButton;
	boolean usernameOk = true;
	boolean passwordOk = true;
	String username = null;
	String password = null;
	String email = null;
	SharedPreferences prefs;
	String loadingMessage;
	ProgressDialog progressDialog = null;
	boolean checkingEmail = false;
	AesStringCipher cryptoHelper;
	MailSender validator;
	private TextView domainLabel;
	private HandlerThread checkEmailThread = null;
	private Handler checkEmailHandler;
	/**
	 * A single runnable instance is both posted and removed, so removeCallbacks in
	 * stopCheckEmailThread matches whatever startCheckEmailThread queued.
	 */
	private Runnable checkEmailRunnable = new AccountSaveTask(this);
	private AppRadiaoLauncherApp app;

	private DialogInterface.OnCancelListener cancelListener = new AccountCancelListener(this);
	public static final int MENU_LOGOUT = Menu.FIRST;

	/**
	 * The negative button gets AccountDismissListener and the positive button gets
	 * ClearAccountListener, each bound to this activity.
	 */
	private void showLogoutDialog(){
		new AlertDialog.Builder(this)
			.setTitle(R.string.STR_01_06_05_ID_07)
			.setIcon(R.drawable.message_icon_check)
			.setMessage(R.string.STR_01_06_05_ID_08)
			.setNegativeButton(getResources().getString(R.string.STR_01_06_05_ID_09), new AccountDismissListener(this))
			.setPositiveButton(getResources().getString(R.string.STR_01_06_05_ID_10), new ClearAccountListener(this))
			.show();
	}

	/**
	 * The key listener is attached to the dialog returned by show(), so it only takes effect once
	 * the dialog is on screen.
	 */
	final void showErrorDialog() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.STR_01_06_05_ID_11)
			.setIcon(R.drawable.message_icon_error)
			.setMessage(R.string.STR_01_06_05_ID_12)
				.setPositiveButton(getResources().getString(R.string.STR_01_06_05_ID_13), new ResetAccountListener(this))
			.show()
				.setOnKeyListener(new AccountBackKeyListener(this));
	}

	@Override
	public void onClick(View v) {
		if(v.equals(okButton)) {
			username = usernameEdit.getText().toString();
			password = passwordEdit.getText().toString();
			email = new StringBuilder(String.valueOf(username)).append("@gmail.com").toString();
			progressDialog = new ProgressDialog(AccountSettingActivity.this);
			progressDialog.setMessage(loadingMessage);
			progressDialog.setIndeterminate(true);
			// Because the dialog is cancelable, back or an outside touch fires cancelListener
			// while the background check is pending.
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(cancelListener);
			progressDialog.show();

			startCheckEmailThread();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (AppRadiaoLauncherApp)this.getApplicationContext();
		app.registerActivity(this);

		setTitle(R.string.STR_01_06_05_ID_01);
		// screenType values 0 to 6 each select a specific layout, and any other value falls
		// through to the 2560 layout.
		if (1 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.account_setting_854);
		} else if (0 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.account_setting_800);
		} else if (2 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.account_setting_960);
		} else if (3 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.account_setting_1280);
		} else if (4 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.account_setting_1184);
		} else if (5 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.account_setting_1920);
		} else if (6 == DeviceInfoLoader.screenType) {
			setContentView(R.layout.account_setting_1794);
		} else {
			setContentView(R.layout.account_setting_2560);
		}
		cryptoHelper = new AesStringCipher();
		domainLabel = (TextView)findViewById(R.id.domain);
    	String domain = this.getString(R.string.STR_01_06_05_ID_03);
    	domainLabel.setText("@"+domain);
		okButton = (Button)findViewById(R.id.account_setting_ok_button);
		// OK starts disabled; the text watchers added below receive every edit to the two fields.
		okButton.setEnabled(false);
		okButton.setOnClickListener(this);
		usernameEdit = (EditText)findViewById(R.id.username_edit);
		usernameEdit.addTextChangedListener(new NameFieldWatcher(this));
		passwordEdit = (EditText)findViewById(R.id.password_edit);
		passwordEdit.addTextChangedListener(new PasswordFieldWatcher(this));
		prefs = getSharedPreferences("email_sender_user_info", Context.MODE_PRIVATE);
		// Stored values are read only when hasInputed is set; otherwise both fields stay empty.
		if (prefs.getBoolean("hasInputed", false) == true) {
			if (prefs.getBoolean("hasEncrypted", false) == true) {
				String encName = prefs.getString("name", "");
				String encPassword = prefs.getString("password", "");
				try {
					String name = new String(cryptoHelper.decrypt(encName));
					String password = new String(cryptoHelper.decrypt(encPassword));
					usernameEdit.setText(name.trim());
					passwordEdit.setText(password.trim());
				} catch (Exception e) {
					e.printStackTrace();
					usernameEdit.setText("");
					passwordEdit.setText("");
				}
			} else {
				// Credentials were stored in plain text: show them, then store them encrypted
				username = prefs.getString("name", "");
				password = prefs.getString("password", "");
				usernameEdit.setText(username);
				passwordEdit.setText(password);

				try {
					// Both values are encrypted before any commit, so an exception here leaves the
					// plain-text entries and hasEncrypted=false untouched, and the migration is
					// retried on the next onCreate.
					String name = AesStringCipher.toHex(cryptoHelper.encrypt(username));
					String pass = AesStringCipher.toHex(cryptoHelper.encrypt(this.password));
					// Each put is committed separately and synchronously; a failure between
					// commits could leave only some keys updated.
					prefs.edit().putString("name", name).commit();
					prefs.edit().putString("password", pass).commit();
					prefs.edit().putBoolean("hasInputed", true).commit();
					prefs.edit().putBoolean("hasEncrypted", true).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// onClick reads this message for the progress dialog, so it must be set before the user
		// can press OK.
		loadingMessage = getResources().getString(R.string.STR_01_06_05_ID_06);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// This is the only item added, which is why onPrepareOptionsMenu addresses it as index 0.
		menu.add(Menu.NONE, MENU_LOGOUT, 1, R.string.STR_01_06_05_ID_14);
		menu.getItem(0).setIcon(R.drawable.menu_contact_logout);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		// Cancelling rather than dismissing also runs cancelListener, before the worker thread is
		// stopped below.
		if(progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		stopCheckEmailThread();
		if(app != null){
			app.unregisterActivity(this);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case MENU_LOGOUT:
			this.showLogoutDialog();
			break;
		}
		// Every item, including unknown ones, is reported as handled.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		// Logout is only usable after credentials have been saved at least once.
		if (prefs.getBoolean("hasInputed", false) == true) {
			menu.getItem(0).setEnabled(true);
		} else {
			menu.getItem(0).setEnabled(false);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The redirect is skipped for third-party builds and when the debug menu requests launcher
		// home.
		if(!getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty)){
			if(!App_Debug_MainMenu.isToLauncherHome()){
				// With status 0 and no device connected, this activity is replaced by
				// GateWayConnect, with CLEAR_TOP, and finished.
				if(DeviceBridge.getCurrentStatus() == 0 && !DeviceBridge.isDeviceConnected()){
					Intent intent = new Intent();
					intent.setClass(this, GateWayConnect.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		}
	}
	public void startCheckEmailThread() {
		// The thread is created when needed and reused for later checks. The handler is rebuilt on its
		// looper after a stop.
		if (checkEmailThread == null) {
			checkEmailThread = new HandlerThread("CheckEmailThread");
			checkEmailThread.start();
		}
		if (checkEmailHandler == null) {
			checkEmailHandler = new Handler(checkEmailThread.getLooper());
		}
		// A delay of 0 simply queues the runnable on the background looper, and repeated OK
		// presses queue it again.
		checkEmailHandler.postDelayed(checkEmailRunnable, 0);
	}

	/**
	 * removeCallbacks drops only a not-yet-started run, and quit discards any remaining messages.
	 * Both references are nulled together, so the next start builds a fresh thread and handler.
	 */
	public void stopCheckEmailThread() {
		if (checkEmailHandler != null) {
			checkEmailHandler.removeCallbacks(checkEmailRunnable);
			checkEmailHandler = null;
		}
		if (checkEmailThread != null) {
			checkEmailThread.quit();
			checkEmailThread = null;
		}
	}
}
