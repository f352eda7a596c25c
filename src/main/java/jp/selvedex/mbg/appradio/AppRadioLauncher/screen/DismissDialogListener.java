package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog. It leaves the activity's clickBusy flag as it
 * is.
 */
class DismissDialogListener implements DialogInterface.OnClickListener
{
	private final AppHistoryActivity activity;
	
	DismissDialogListener(AppHistoryActivity activity) {
        this.activity = activity;
	}
	
    public void onClick(DialogInterface dialog, int id) {
         dialog.dismiss();
    }
}
