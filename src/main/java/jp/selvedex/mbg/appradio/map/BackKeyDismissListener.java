/*
 * Dialog key listener that dismisses the dialog when back is pressed and returns true to mark the
 * key handled. Any other key returns false.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final AndroidStyleMainMapActivity activity;

    BackKeyDismissListener(AndroidStyleMainMapActivity activity2) {
        this.activity = activity2;
    }

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			dialog.dismiss();
			return true;
		}
		return false;
	}

}
