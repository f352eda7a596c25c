/*
 * Runnable that shows the error dialog of the save task's activity when it runs.
 */
package jp.selvedex.mbg.appradio.contacts;

class DeferredRefreshRunnable implements Runnable {
	
	final AccountSaveTask		task;
	
	DeferredRefreshRunnable(AccountSaveTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.activity.showErrorDialog();
	}
}
