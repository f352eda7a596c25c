/*
 * Base activity that keeps itself on the PioneerKitManager listener list only while resumed,
 * adding itself in onResume and removing itself in onPause. The connection callbacks are empty
 * hooks for subclasses to override. It builds two managed dialogs: id 0 is an error notice with
 * one confirm button that cannot be cancelled, and id 1 is an exit confirmation whose yes button
 * goes to ActivityDialogListener; other ids fall back to the platform.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.pioneerkit.PioneerKitListener;
import jp.selvedex.mbg.pioneerkit.PioneerKitManager;

public class ExtBaseActivity extends Activity implements PioneerKitListener {
	public static final int STATUSBAR_DISCONNECT = 0;
	public static final int STATUSBAR_CONNECTING = 1;
	public static final int STATUSBAR_CONNECTED = 2;
	public static final int STATUSBAR_ACCEPT = 3;

	MenuItemClickListener helper = null;
	protected boolean foreground = false;

	public boolean exitRequested = false;

	protected void exitApp() {
		// Ends the whole process, not just this activity; subclasses override this to run cleanup
		// first and then call it.
		System.exit(0);
	}
	
	protected void onConnectionChanged() {

	}

	@Override
	public void handleReset() {
		
	}

	@Override
	public void handleAccept() {

	}

	@Override
	public void handleConnecting() {

	}

	@Override
	public void handleConnected() {

	}

	@Override
	public void handleException() {
		
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Built here, so helper stays null until onCreate has run.
		helper = new MenuItemClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog builder;

		switch (id) {
		case 0:
			builder = new AlertDialog.Builder(this).setTitle(R.string.dialogerror)
					.setMessage(R.string.btexception)
					.setNegativeButton(R.string.confirm, null).setCancelable(false).create();
			break;

		case 1:
			builder = new AlertDialog.Builder(this).setTitle(R.string.warning)
					.setMessage(R.string.appexit)
					.setPositiveButton(R.string.yes, new ActivityDialogListener(this))
					.setNegativeButton(R.string.no, null).create();
			break;

		default:
			builder = super.onCreateDialog(id);
			break;

		}

		return builder;
	}

	@Override
	protected void onPause() {
		super.onPause();
		PioneerKitManager.removeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PioneerKitManager.addListener(this);
	}
}
