/*
 * Settings screen with one button that starts or stops ExtScreenService and a text field for the
 * connected device address. In onStart it asks the user to turn Bluetooth on, then starts
 * listening if that succeeds or closes if refused. While resumed it listens on CommEventHandler,
 * and connection events update the button and the address. The button's label doubles as its
 * state: available means start and unavailable means stop. The changing label set after a start
 * makes clicks do nothing until an event or resume relabels it.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.CommEventHandler;
import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.ConnectionListener;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class ServiceControl_Activity extends Activity implements View.OnClickListener, ConnectionListener {
	private BluetoothAdapter bluetoothAdapter;

	private Button stateButton;

	private TextView addressText;

	@Override
	public void handleAccept() {
		ExtScreenLog.debug(this.getClass().getSimpleName() + "\thandleAccept");
		this.stateButton.setText(R.string.unavailable);
		this.stateButton.invalidate();
	}

	@Override
	public void handleConnected() {
		ExtScreenLog.debug(this.getClass().getSimpleName() + "\thandleConnected");
		String address = AppLogger.getInstance().getConnectedAddress();
		if (address != null) {
			this.addressText.setText(address);
		} else {
			this.addressText.setText(R.string.empty);
		}
		this.addressText.invalidate();
	}

	@Override
	public void handleConnecting() {

	}

	@Override
	public void handleException() {

	}

	@Override
	public void handleReset() {
		ExtScreenLog.debug(this.getClass().getSimpleName() + "\thandleReset");
		this.addressText.setText(R.string.empty);
		this.stateButton.setText(R.string.available);
		this.addressText.invalidate();
		this.stateButton.invalidate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Matches the request code passed in onStart, so other results are left alone.
		if (requestCode == 65283) {
			if (resultCode == Activity.RESULT_OK) {
				// Listening starts only once the user has agreed to turn Bluetooth on.
				AppLogger.getInstance().startListen();
			} else {
				this.finish();
			}
		}
	}

	public void onClick(View v) {
		if (v == this.stateButton) {
			CharSequence state = this.stateButton.getText();

			// Labels are compared as resource text, so the check follows the current locale's
			// strings.
			if (this.getResources().getString(R.string.available).contentEquals(state)) {
				this.startService(new Intent(this, ExtScreenService.class));
				this.stateButton.setText(R.string.changing);
			} else if (this.getResources().getString(R.string.unavailable).contentEquals(state)) {
				this.stopService(new Intent(this, ExtScreenService.class));
				this.stateButton.setText(R.string.available);
			}
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		this.setTitle(R.string.serverbtsetting);
		this.setContentView(R.layout.servicecontrol_activity);

		this.initViews();

		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		((AppRadiaoLauncherApp) this.getApplicationContext()).registerActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((AppRadiaoLauncherApp) this.getApplicationContext()).unregisterActivity(this);
	}

	@Override
	protected void onPause() {
		CommEventHandler.removeListener(this);
		super.onPause();
	}

	@Override
	protected synchronized void onResume() {
		// The view is refreshed before listening again, since events sent while paused never
		// reached this activity.
		this.updateView();
		super.onResume();
		CommEventHandler.addListener(this);
	}

	@Override
	protected synchronized void onStart() {
		super.onStart();

		// Prompts on every start while Bluetooth is off; the answer comes back through
		// onActivityResult.
		if (!this.bluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			this.startActivityForResult(enableIntent, 65283);
		}
	}

	private void initViews() {
		View v = this.findViewById(R.id.bt_connect_target);
		// The target row is for display only.
		v.setClickable(false);

		this.addressText = (TextView) this.findViewById(R.id.bt_connect_target_address);
		this.stateButton = (Button) this.findViewById(R.id.bt_connect_state);
		this.stateButton.setOnClickListener(this);
	}

	// 65283: connected, 65284: exception, 65280: reset
	private void updateView() {
		int state = AppLogger.getInstance().getState();
		// The address is refreshed only when connected; otherwise the old text is kept.
		boolean enabled = (65283 == state);
		if (enabled) {
			String address = AppLogger.getInstance().getConnectedAddress();
			if (address == null) {
				this.addressText.setText(R.string.empty);
			} else {
				this.addressText.setText(address);
			}
		}

		// Example: state 65283 fills the address and gives the unavailable label; 65280 or 65284
		// gives available; any other state also gives unavailable.
		enabled = !((65284 == state) || (65280 == state));

		this.stateButton.setText(enabled ? R.string.unavailable : R.string.available);
	}
}
