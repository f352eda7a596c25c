package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity;

/**
 * Opening caution shown after the splash: the message stays for SHOW_MILLIS, then the home screen
 * starts and this screen finishes. The services drop head unit keys while it is on top.
 */
public class OpeningMessage extends Activity {

	static final long SHOW_MILLIS = 2000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable showMain = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(OpeningMessage.this, MainActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.opening_message);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		handler.postDelayed(showMain, SHOW_MILLIS);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(showMain);
		((AppRadiaoLauncherApp) getApplicationContext()).unregisterActivity(this);
		super.onDestroy();
	}
}
