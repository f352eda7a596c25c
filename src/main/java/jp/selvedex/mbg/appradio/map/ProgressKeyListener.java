/*
 * Back-key handler for ProgressHelper's dialog.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressKeyListener implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// getInstance() must return a live map activity. The callback gets the key code before
			// the dialog closes, and returning false leaves the event unconsumed.
			AndroidStyleMainMapActivity activity = AndroidStyleMainMapActivity.getInstance();
			activity.progressEventCallback(keyCode);
			dialog.dismiss();
		}
		return false;
	}

}
