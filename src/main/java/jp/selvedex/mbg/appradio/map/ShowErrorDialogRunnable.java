/*
 * Asks the activity to show its managed dialog with id 2, which Activity.showDialog builds through
 * onCreateDialog.
 */
package jp.selvedex.mbg.appradio.map;

class ShowErrorDialogRunnable implements Runnable {

	final AndroidStyleMainMapActivity activity;

	ShowErrorDialogRunnable(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		@Override
		public void run() {
			activity.showDialog(2);
		}

}
