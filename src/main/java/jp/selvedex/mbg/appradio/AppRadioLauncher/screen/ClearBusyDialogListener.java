/*
 * Dialog button handler that closes the dialog and then sets the activity's clickBusy flag back to
 * false, so the activity will handle clicks again.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class ClearBusyDialogListener implements DialogInterface.OnClickListener
{
	private final AppHistoryActivity activity;
	
	ClearBusyDialogListener(AppHistoryActivity activity) {
        this.activity = activity;
	}
	
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.clickBusy = false;
   }
}
