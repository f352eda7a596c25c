package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * HDMI matching screen that the services start on the head unit when its HMI serial differs from
 * the saved one: a ball that the user touches there. A touch asks for confirmation; confirming
 * saves the serial, tells the kit and closes the screen. The services hide it with the broadcast
 * ACTION_STATE.
 */
public class touchball extends BaseActivity {

	public static final String ACTION_STATE = "jp.selvedex.mbg.appradio.AppRadioLauncher.app.touchball";
	static final String PREFS_CMK = "jp.appradio.extdevice.service.cmk";
	static final String KEY_SERIAL = "HMISerial_Key";
	static final long TIP_MILLIS = 3000;

	boolean certifyFailedShown = false;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private TouchballStateReceiver stateReceiver;
	private AlertDialog tipDialog;
	private ImageView ball;
	private String serial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);
		serial = getIntent().getStringExtra(KEY_SERIAL);
		setContentView(R.layout.touchball);
		ball = (ImageView) findViewById(R.id.touchball_ball);
		ball.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateState(1);
				new AlertDialog.Builder(touchball.this)
						.setMessage(R.string.touchball_confirm)
						.setPositiveButton(android.R.string.ok, new TouchballDialogConfirmListener(touchball.this))
						.setOnCancelListener(new TouchballCancelListener(touchball.this))
						.show();
			}
		});
		stateReceiver = new TouchballStateReceiver(this);
		registerReceiver(stateReceiver, new IntentFilter(ACTION_STATE), RECEIVER_NOT_EXPORTED);
		handler.post(new TouchballInitRunnable(this));
		showTipDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(stateReceiver);
		dismissTipDialog();
		((AppRadiaoLauncherApp) getApplicationContext()).unregisterActivity(this);
		super.onDestroy();
	}

	/**
	 * A failed certification is reported once; its OK button shows the tip again.
	 */
	@Override
	public void onCertifiedResult(boolean certified) {
		if (!certified && !certifyFailedShown) {
			certifyFailedShown = true;
			new AlertDialog.Builder(this)
					.setMessage(R.string.touchball_certify_failed)
					.setPositiveButton(android.R.string.ok, new TouchballDialogOkListener(this))
					.show();
		}
	}

	/** The tip stays for TIP_MILLIS. */
	void showTipDialog() {
		dismissTipDialog();
		tipDialog = new AlertDialog.Builder(this).setMessage(R.string.touchball_tip).show();
		handler.postDelayed(new TouchballRunner(this), TIP_MILLIS);
	}

	void dismissTipDialog() {
		if (tipDialog != null) {
			tipDialog.dismiss();
			tipDialog = null;
		}
	}

	/** Saves the matched serial and closes the screen. */
	void cancelAndExit() {
		if (serial != null) {
			getSharedPreferences(PREFS_CMK, 0).edit().putString(KEY_SERIAL, serial).apply();
		}
		finish();
	}

	/**
	 * Left edge of the ball for a position: 0 left, 1 centre, 2 right of the screen's width.
	 */
	int computePosition(int slot) {
		View area = findViewById(R.id.touchball_area);
		int free = Math.max(0, area.getWidth() - ball.getWidth());
		return free * slot / 2;
	}

	void applyPosition(int left) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ball.getLayoutParams();
		params.leftMargin = left;
		params.gravity = android.view.Gravity.CENTER_VERTICAL;
		ball.setLayoutParams(params);
	}

	/** 0 waiting for the touch, 1 touched: the ball shows which. */
	void updateState(int newState) {
		ball.setImageResource(newState == 0 ? R.drawable.dot_selected : R.drawable.dot_unselected);
	}
}
