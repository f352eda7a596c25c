/*
 * Dialog button handler that returns to MainActivity.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.DialogInterface;
import android.content.Intent;

import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity;

class StartMainActivityListener implements DialogInterface.OnClickListener {
    final AndroidStyleMainMapActivity activity;

    StartMainActivityListener(AndroidStyleMainMapActivity activity2) {
        this.activity = activity2;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(this.activity, MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above MainActivity if it is already in
		// the task, instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(intent);
	}

}
