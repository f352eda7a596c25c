/*
 * Clears the activity's clickBusy flag when a dialog is cancelled, so AppHistoryActivity accepts
 * clicks again.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;

class HistoryCancelListener
		implements DialogInterface.OnCancelListener
{

	HistoryCancelListener(AppHistoryActivity aSelf)
	{
		outer = aSelf;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		outer.clickBusy = false;
	}

	final AppHistoryActivity outer;

}
