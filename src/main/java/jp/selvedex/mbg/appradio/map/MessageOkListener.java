/*
 * Handler for the OK button of ShowMessageRunnable's dialog; it does nothing itself, and the
 * AlertDialog closes on the press.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.DialogInterface;

class MessageOkListener implements DialogInterface.OnClickListener {

	final ShowMessageRunnable owner;

	MessageOkListener(ShowMessageRunnable owner) {
		this.owner = owner;
	}

		public void onClick(DialogInterface dialog, int which) {
		}

}
