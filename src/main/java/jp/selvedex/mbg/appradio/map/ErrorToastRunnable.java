/*
 * Posted to the UI thread to show a progress indicator over the task's activity, using string
 * resource STR_01_03_03_ID_08 as its message.
 */
package jp.selvedex.mbg.appradio.map;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class ErrorToastRunnable implements Runnable {
	final RouteLookupTask task;

	ErrorToastRunnable(RouteLookupTask task) {
		this.task = task;
	}

	public void run() {
		ProgressHelper.showProgress(task.activity, task.activity.getString(R.string.STR_01_03_03_ID_08));
	}
}
