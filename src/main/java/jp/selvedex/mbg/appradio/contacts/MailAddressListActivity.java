/*
 * Lists the mail addresses handed over in the MAIL extra, keeps the text from the body extra, and
 * runs sendTask on a background thread. onCreate reads the extras, opens the private preferences
 * named email_sender_user_info, and binds an adapter and item listener that both receive this
 * activity. showSendConfirmDialog asks for confirmation with two buttons whose listeners also
 * receive the activity. startSendMailThread posts sendTask to one lazily started HandlerThread,
 * which onDestroy quits.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;

public class MailAddressListActivity extends BaseActivity implements View.OnClickListener {

	private MailAddressAdapter adapter;

	private ListView  listView;

	/**
	 * Replaced in onCreate by the MAIL extra; if that extra is missing, the field becomes null.
	 */
	ArrayList mailAddresses = new ArrayList();

	SharedPreferences preferences;;

	String recipient=null;

	String body=null;

	String subject=null;

	String sender=null;

	String copyRecipient=null;

	String blindRecipient=null;

	Context context;

	private Button cancelButton;

	private AppRadiaoLauncherApp app;


	final void showSendConfirmDialog() {
		 new AlertDialog.Builder(this).
		setTitle(R.string.STR_01_06_04_ID_04).setIcon(R.drawable.message_icon_check).setMessage(R.string.STR_01_06_04_ID_05)
		 .setNegativeButton(this.getResources().getString(R.string.STR_01_06_04_ID_06), new MailAddressDismissListener(this))
		 .setPositiveButton(this.getResources().getString(R.string.STR_01_06_04_ID_07), new MailSendConfirmListener(this))
		 .show();
	}


	@Override
	public void onClick(View arg0) {

		// Only the cancel button finishes the screen; a click from any other view does nothing.
		if(arg0.equals(cancelButton))
			finish();

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// registerActivity here is paired with unregisterActivity in onDestroy, which checks app
		// for null first.
		app=(AppRadiaoLauncherApp)getApplicationContext();
		app.registerActivity(this);

		setTitle(R.string.STR_01_06_04_ID_02);

		if (1 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_mail_list854);
		}else if(DeviceInfoLoader.screenType==0){
			setContentView(R.layout.contacts_mail_list800);
		}else if(2 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_mail_list960);
		}else if(3 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_mail_list1280);
		}else if(4 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_mail_list1184);
		}else if(5 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_mail_list1920);
		}else if(6 == DeviceInfoLoader.screenType){
			setContentView(R.layout.contacts_mail_list1920);
		}else{
			setContentView(R.layout.contacts_mail_list2560);
		}

		listView = (ListView) this.findViewById(R.id.mailListView);

		cancelButton=(Button)this.findViewById(R.id.contacts_mail_cancel);

		cancelButton.setOnClickListener(this);

		Intent intent=this.getIntent();
		// The extra must have been stored as a Serializable ArrayList; any other type fails the
		// cast with ClassCastException.
		mailAddresses=(ArrayList)intent.getSerializableExtra("MAIL");
		body=intent.getStringExtra("body");

		preferences = this.getSharedPreferences(
				"email_sender_user_info",
				Context.MODE_PRIVATE);

		adapter = new MailAddressAdapter(this,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MailItemClickListener(this));

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false means no options menu is shown on this screen.
		return false;
	}

	@Override
	public void onDestroy() {
		if(null!=app)
			app.unregisterActivity(this);

		// quit stops the send thread's looper, so tasks still queued there are dropped without
		// running; the thread is null if no send was ever started.
		if (null != sendThread)
			sendThread.quit();

		super.onDestroy();
	}

	/**
	 * Created on the first send and then reused; it is bound to sendThread's looper, so every
	 * posted task runs on that thread.
	 */
	private Handler	sendHandler  = null;

	private HandlerThread sendThread = null;

	/**
	 * Built when the activity is constructed and given this activity; the same instance is posted
	 * on every send.
	 */
	private Runnable sendTask=new SendMailRunnable(this);


	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		boolean flag=true;
		if (KeyCode == KeyEvent.KEYCODE_BACK) {

			// The back key sets INFO_BACK_RESULT, finishes, and returns true without calling the
			// default handling.
			setResult(ContactsListActivity.INFO_BACK_RESULT);
			finish();

		} else
            flag=super.onKeyDown(KeyCode, event) ;
		return flag;
	}



	@Override
	protected void onResume() {
		super.onResume();

		if (!getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty) &&
			!App_Debug_MainMenu.isToLauncherHome() &&
			(DeviceBridge.getCurrentStatus() == 0 &&
					!DeviceBridge.isDeviceConnected())) {
			Intent intent = new Intent();
			intent.setClass(this, GateWayConnect.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
			this.startActivity(intent);
			this.finish();
		}
	}

	/**
	 * The thread and the handler are each created only once. sendTask is posted on every call. A
	 * delay of 0 runs it as soon as the looper takes it.
	 */
	public void startSendMailThread() {
		if (sendThread == null) {
			sendThread = new HandlerThread("SendMailThread");
			sendThread.start();
		}
		if (sendHandler == null) {
			// getLooper waits until the new thread has prepared its looper, so the handler is not
			// bound before the loop exists.
			sendHandler = new Handler(sendThread.getLooper());
		}
		// One thread runs every posted copy, so repeated sends run one after another, never at the
		// same time.
		sendHandler.postDelayed(sendTask, 0);

	}


}
