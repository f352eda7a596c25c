/*
 * Dismisses the progress indicator through ProgressHelper when run on the UI thread.
 */
package jp.selvedex.mbg.appradio.map;

class HideProgressRunnable implements Runnable {
	final RouteLookupTask task;
	HideProgressRunnable(RouteLookupTask task) {
		this.task = task;
	}
	public void run() {
		ProgressHelper.dismissProgress();
	}
}
