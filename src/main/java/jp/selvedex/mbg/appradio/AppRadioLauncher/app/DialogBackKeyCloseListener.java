package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of BaseActivity's warnings: Back closes the dialog and is consumed, other keys are
 * left to the dialog.
 */
class DialogBackKeyCloseListener implements DialogInterface.OnKeyListener {
	final BaseActivity activity;

	DialogBackKeyCloseListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			return true;
		}
		return false;
	}
}
