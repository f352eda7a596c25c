/*
 * Dialog key listener that swallows the back key: it returns true for every KEYCODE_BACK event,
 * down or up, so the dialog stays open. Other keys return false and get default handling.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyConsumeListener implements DialogInterface.OnKeyListener {
    final AndroidStyleMainMapActivity activity;

    BackKeyConsumeListener(AndroidStyleMainMapActivity activity2) {
        this.activity = activity2;
    }

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return true;
		}
		return false;
	}

}
