/*
 * Dialog button handler for the pin info screen. It only dismisses the dialog, whichever button
 * was pressed.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final MapPinInfoActivity activity;

    CancelDialogListener(MapPinInfoActivity activity2) {
        this.activity = activity2;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
