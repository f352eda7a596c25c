/*
 * Dialog button handler for the main map activity that only dismisses the dialog, whatever button
 * was pressed.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final AndroidStyleMainMapActivity activity;

    DismissDialogListener(AndroidStyleMainMapActivity activity2) {
        this.activity = activity2;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
