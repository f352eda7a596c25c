/*
 * Runnable that shows the STR_01_03_01_ID_02 message as a short toast, using the activity's
 * appContext rather than the activity itself as the toast's context.
 */
package jp.selvedex.mbg.appradio.map;

import android.widget.Toast;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class ShowToastRunnable implements Runnable {

	final AndroidStyleMainMapActivity activity;

	ShowToastRunnable(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		@Override
		public void run() {
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(activity.appContext, R.string.STR_01_03_01_ID_02, duration);
			toast.show();
		}

}
