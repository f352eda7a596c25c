package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.content.DialogInterface;
import android.content.Intent;

import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity;

/**
 * Positive button of BaseActivity's parking and disabled warnings: goes back to the home screen.
 */
class NavigateToMainDialogListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	NavigateToMainDialogListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent backToMainIntent = new Intent();
		backToMainIntent.setClass(this.activity, MainActivity.class);
		// An existing MainActivity is brought forward, finishing the activities above it.
		backToMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(backToMainIntent);
	}
}
