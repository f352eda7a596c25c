/*
 * Base activity that builds shared error and exit dialogs and subscribes itself to AAM2Manager
 * callbacks only between onResume and onPause. The callback methods and onAppReady are empty hooks
 * for subclasses to override, and exitApp ends the whole process.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import jp.selvedex.ce.aam2.AAM2Kit.AAM2Listener;
import jp.selvedex.ce.aam2.AAM2Kit.AAM2Manager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

public class ExtBaseActivity extends Activity implements AAM2Listener {
	public static final int STATUSBAR_DISCONNECT = 0;
	public static final int STATUSBAR_CONNECTING = 1;
	public static final int STATUSBAR_CONNECTED = 2;
    public static final int STATUSBAR_ACCEPT = 3;
	
	MenuItemClickListener connectionHelper = null;
	protected boolean kitRegistered = false;
	protected boolean activityVisible = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		connectionHelper = new MenuItemClickListener(this);
    }
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Dialog 0 is a non-cancelable error notice with a single dismiss button. Dialog 1 asks
		// for exit confirmation and hands the yes choice to ConfirmClickListener. Any other id
		// goes to the base class.
		if (id == 0) {
			dialog = new AlertDialog.Builder(this).
					setTitle(R.string.dialogerror).
					setMessage(R.string.btexception).
					setNegativeButton(R.string.confirm, null).
					setCancelable(false).
					create();
		}
		else if (1 == id) {
			dialog =  new AlertDialog.Builder(this).
					setTitle(R.string.warning).
					setMessage(R.string.appexit).
					setPositiveButton(R.string.yes, new ConfirmClickListener(this)).
					setNegativeButton(R.string.no, null).
					create();
		}
		else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	@Override
	protected void onPause() { 
		super.onPause();
		// Paired with addListener in onResume, so callbacks reach only a resumed activity and the
		// listener does not stay registered after the activity leaves the foreground.
		AAM2Manager.removeListener(this);
	}

	@Override
	protected void onResume() { 
		super.onResume();
		AAM2Manager.addListener(this);
	}
	@Override
	public void AAM2handleException() {
	}

	@Override
	public void AAM2handleConnecting() {
	}

	@Override
	public void AAM2handleConnected() {
	}

	@Override
	public void AAM2handleReset() {
	}

	@Override
	public void AAM2handleAccept() {
	}
	protected void onAppReady(){}
	
	protected void exitApp() {
        // Terminates the process with status 0 without finishing the activity, so subclasses
        // release their resources before calling this, as ServerBaseActivity does.
        System.exit(0);
	} 
}
