package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

/**
 * Closes the clicked dialog and sets the activity's clickBusy flag back to false, so a new click
 * can be accepted afterwards.
 */
class ClearBusyDismissListener implements DialogInterface.OnClickListener
{
	private final AppHistoryActivity activity;
	
	ClearBusyDismissListener(AppHistoryActivity activity) {
        this.activity = activity;
	}
	
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.clickBusy = false;
   }
}
