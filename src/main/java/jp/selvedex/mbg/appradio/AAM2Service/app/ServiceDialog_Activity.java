/*
 * Each time it resumes, shows the dialog named by the DIALOG_TYPE extra of its launching intent.
 * sendDialogResult broadcasts a boolean answer with the SPP category and then finishes the
 * activity.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * Dialog activity that broadcasts the user's answer.
 */
public class ServiceDialog_Activity extends Activity {
	
	public static final int DIALOG_OPENING_INVALID = -1;
	public static final int DIALOG_OPENING_ALERT = 0;
	public static final String DIALOG_TYPE = "DIALOG_TYPE";
	public static final String DIALOG_RESULT = "DIALOG_RESULT";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The dialog theme is set before super.onCreate so that it applies when the window is
		// created.
		super.setTheme(R.style.Theme_AppRadio_Dialog);
		super.onCreate(savedInstanceState);
	}
	
	protected void sendDialogResult(boolean result){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.ALERT_DIALOG_RESULT");
		intent.addCategory("android.intent.category.SPP");
		intent.putExtra(DIALOG_RESULT, result);
		this.sendBroadcast(intent);
		finish();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_OPENING_ALERT) {
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("ALERT")
				.setMessage("SmartPhone HDMI ......")
				.setPositiveButton("Yes", new PositiveClickListener(this))
				.setNegativeButton("No", new NegativeClickListener(this))
				.create();
			return dialog;
		}
		else {
			return super.onCreateDialog(id);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Intent intent = getIntent();
		// A missing extra yields -1, which onCreateDialog passes on to the base class.
		// Activity.showDialog reuses a dialog it has already created for an id on later resumes.
		int dialogType = intent.getIntExtra(DIALOG_TYPE, DIALOG_OPENING_INVALID);
		showDialog(dialogType);
	}
}
