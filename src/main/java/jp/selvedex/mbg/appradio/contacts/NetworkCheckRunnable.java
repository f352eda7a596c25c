/*
 * Shows dialog 2 when ContactsInfoActivity reports no network and dialog 1 otherwise, skipping
 * both once the activity is finishing.
 */
package jp.selvedex.mbg.appradio.contacts;

class NetworkCheckRunnable implements Runnable {
	final ContactsInfoActivity activity;
	
	NetworkCheckRunnable(ContactsInfoActivity activity) {
		this.activity = activity;
	}
	
	
	public void run() {
		if (!ContactsInfoActivity.isNetworkAvailable(activity)) {
			if (!activity.isFinishing()) {
				activity.showDialog(2);
			}
		} else {
			if (!activity.isFinishing()) {
				activity.showDialog(1);
			}
		}
	}
}
