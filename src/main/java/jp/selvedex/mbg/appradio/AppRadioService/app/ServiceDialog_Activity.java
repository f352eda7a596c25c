/*
 * Dialog-themed activity that shows the dialog whose id arrives in the DIALOG_TYPE extra each time
 * it resumes, and reports the choice as a broadcast carrying DIALOG_RESULT before finishing. Only
 * id 0, an alert with yes and no buttons, is built here; other ids go to the platform.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

public class ServiceDialog_Activity extends Activity {
	public static final int DIALOG_OPENING_ALERT = 0;
	public static final int DIALOG_OPENING_INVALID = -1;
	public static final String DIALOG_TYPE = "DIALOG_TYPE";
	public static final String DIALOG_RESULT = "DIALOG_RESULT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies when the window is created.
		super.setTheme(R.style.Theme_AppRadio_Dialog);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_OPENING_ALERT:
			dialog = new AlertDialog.Builder(this).setTitle("ALERT")
					.setMessage("SmartPhone HDMI ......")
					.setPositiveButton("Yes", new ServiceDialogYesListener(this))
					.setNegativeButton("No", new ServiceDialogNoListener(this)).create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A missing extra gives -1, which no case here builds.
		this.showDialog(this.getIntent().getIntExtra(DIALOG_TYPE, DIALOG_OPENING_INVALID));
	}

	protected void sendDialogResult(boolean result) {
		Intent data = new Intent();
		data.setAction("android.intent.action.ALERT_DIALOG_RESULT");
		data.addCategory("android.intent.category.SPP");
		data.putExtra(DIALOG_RESULT, result);

		sendBroadcast(data);
		// Finishing right after the broadcast closes the screen once an answer is sent.
		finish();
	}
}
