/*
 * Screen for starting and stopping the PioneerKitServer over Bluetooth and showing its target
 * address. PioneerKitListener callbacks can come from any thread, and each one posts its own task
 * to the main looper to update the views. The listener is registered only between onResume and
 * onPause. onStart asks for Bluetooth to be turned on, and onActivityResult either starts the
 * server or closes the screen. Long-presses on three buttons in a set order turn on debug mode.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.LogCatViewer;
import jp.selvedex.mbg.pioneerkit.PioneerKitListener;
import jp.selvedex.mbg.pioneerkit.PioneerKitServer;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * BT接続設定 Activity
 */
public class ServiceControl_Activity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, PioneerKitListener {

	/**
	 * Updated by refreshConnectState only when the server state is 65283.
	 */
	TextView	connectTargetAddress;
	Button		connectStateButton;
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	private Button showLogButton;
	/**
	 * Progress through the long-press unlock sequence: button3 moves 0 to 1, button1 moves 1 to 2,
	 * and button2 at 2 turns on debug mode; any press out of order resets it to 0.
	 */
	private int debugStep = 0;

	private BluetoothAdapter bluetoothAdapter;

	private void installLayoutFactory() {

		// 接続先
		View targetLabel = findViewById( R.id.bt_connect_target );
		// The label only shows text, so it is made non-clickable.
		targetLabel.setClickable(false);

		connectTargetAddress = (TextView)findViewById( R.id.bt_connect_target_address );

		// 接続状態
		connectStateButton = (Button)findViewById( R.id.bt_connect_state );
		connectStateButton.setOnClickListener(this);

		firstButton = (Button) findViewById(R.id.button1);
		firstButton.setOnLongClickListener(this);
		secondButton = (Button) findViewById(R.id.button2);
		secondButton.setOnLongClickListener(this);
		thirdButton = (Button) findViewById(R.id.button3);
		thirdButton.setOnLongClickListener(this);

		debugStep = 0;

		showLogButton = (Button) findViewById(R.id.buttonShowLog);
		showLogButton.setOnClickListener(this);

	}

	private void refreshConnectState() {

		// 接続先表示
		int connectState = PioneerKitServer.getState();
		// The address is updated only in state 65283; in other states the previous text stays.
		if ( 65283 == connectState) {
			String targetAddress = PioneerKitServer.getTargetAddress();
			if (targetAddress == null) {
				connectTargetAddress.setText(R.string.empty);
			} else {
				connectTargetAddress.setText(targetAddress);
			}
		}


		// Only states 65284 and 65280 show "available". For example, 65283 shows "unavailable", so
		// a click on the button would stop the server.
		boolean isUnavailable = !(65284 == connectState
								|| 65280 == connectState);

		connectStateButton.setText( isUnavailable ? R.string.unavailable : R.string.available );
	}

	@Override
	public void handleAccept() {

		ExtScreenLog.debug(getClass().getSimpleName()+"\thandleAccept");

		// メインスレッド(UIスレッド)からイベントハンドラを実行
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new UnavailableStatusTask(this));
    }


	@Override
	public void handleConnected() {

		ExtScreenLog.debug(getClass().getSimpleName()+"\thandleConnected");
		// The address is read on the callback's thread and passed to the task, and a null address
		// is shown as the empty string resource.
		String address = PioneerKitServer.getTargetAddress();
		if (address == null) {
			address = getString(R.string.empty);
		}
		// メインスレッド(UIスレッド)からイベントハンドラを実行
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ServiceStatusTextTask(this, address));
    }

	@Override
	public void handleConnecting() {

		ExtScreenLog.debug(getClass().getSimpleName()+"\thandleConnecting");
		// メインスレッド(UIスレッド)からイベントハンドラを実行
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ClearTextRunnable(this));
    }


	@Override
	public void handleException() {

		ExtScreenLog.debug(getClass().getSimpleName()+"\thandleException");
		// メインスレッド(UIスレッド)からイベントハンドラを実行
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ClearTextTask(this));
    }


	@Override
	public void handleReset() {

		ExtScreenLog.debug(getClass().getSimpleName()+"\thandleReset");
		// UIスレッドからイベントハンドラを実行
		Handler handler = new Handler( Looper.getMainLooper() );
		handler.post( new AvailableStatusTask( this ) );
	}

	@Override
	protected synchronized void onStart() {

		super.onStart();

		// If BT is not on, request that it be enabled.
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
	        // The same request code 65283 is matched in onActivityResult to learn the user's
	        // answer.
	        startActivityForResult(enableIntent, 65283);
		}
	}

	/**
	 * ボタンのクリック時に呼び出される。
	 *
	 * @param view クリックされたビュー
	 */
	@Override
	public void onClick(View view) {

		// The button's current label stands in for the state: it is compared with the string
		// resources to decide whether to start or stop. The "changing" label matches neither, so
		// clicks do nothing until a callback or a resume relabels it.
		if (view == connectStateButton) {
			CharSequence buttontext = connectStateButton.getText();
			if (getResources().getString( R.string.available ).contentEquals(buttontext)) {
				// "Available"状態
				if (PioneerKitServer.start()) {
					// "hold on"状態
					connectStateButton.setText(R.string.changing);
				}

			} else if ( getResources().getString( R.string.unavailable ).contentEquals(buttontext)) {
				// "UnAvailable"状態
				PioneerKitServer.stop();
				connectStateButton.setText(R.string.available);

			}
			// Forces a redraw after the label change.
			connectStateButton.invalidate();
		} else if (view == showLogButton) {
			Intent intent = new Intent();
			intent.setClass(this, LogCatViewer.class);
			startActivity(intent);
		}
	}

	/* バックグラウンドに移った場合リスナーを解除 */
	@Override
	protected void onPause() {
		// Removed before super.onPause, so no callback arrives while the screen is in the
		// background.
		PioneerKitServer.removeListener(this);

		super.onPause();
	}

	@Override
	protected synchronized void onResume() {
		// Reads the current state before the listener is added, so the screen is correct even if
		// no event arrives afterward.
		refreshConnectState();

		super.onResume();
		PioneerKitServer.addListener((PioneerKitListener)this);

	}

	/* onCreate */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppRadiaoLauncherApp appRadiaoLauncherApp = (AppRadiaoLauncherApp)getApplicationContext();
		appRadiaoLauncherApp.registerActivity(this);

		setTitle(R.string.serverbtsetting);

		setContentView(R.layout.servicecontrol_activity);

		installLayoutFactory();

		// BT
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/* 終了時イベント */
	@Override
	protected void onDestroy() {
		AppRadiaoLauncherApp appRadiaoLauncherApp = (AppRadiaoLauncherApp)getApplicationContext();
		appRadiaoLauncherApp.unregisterActivity(this);

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 65283) {
    		// If the user refuses Bluetooth the screen closes; otherwise the server is started
    		// directly.
    		if (resultCode != RESULT_OK) {
    			finish();
    		} else {
    			PioneerKitServer.start();
    		}
		}
	}

	@Override
	public boolean onLongClick(View view) {

		if (view == firstButton) {
			if(debugStep == 1){
				debugStep++;
			}else{
				debugStep = 0;
			}
		} else if (view == secondButton) {
			if(debugStep == 2){
		    	AppSettingPrefenrence.setDebugMode(true);
		    }
			debugStep = 0;
		} else if (view == thirdButton) {
			if(debugStep == 0){
				debugStep++;
			}else{
				debugStep = 0;
			}
		}

		// Returning true consumes the long-press, so no ordinary click follows it.
		return true;
	}

}
