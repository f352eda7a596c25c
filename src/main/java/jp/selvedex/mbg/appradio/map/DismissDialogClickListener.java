/*
 * Dialog button handler that closes whichever dialog the pressed button belongs to; the button id
 * passed in is ignored.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final AndroidStyleMainMapActivity activity;

	DismissDialogClickListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		public void onClick(DialogInterface dialog, int id) {
			dialog.dismiss();
		}

}
