/*
 * Picks which managed dialog the activity shows from a network check: id 2 when no network is
 * available, id 1 otherwise.
 */
package jp.selvedex.mbg.appradio.map;

class NetworkCheckRunnable implements Runnable {
    final AndroidStyleMainMapActivity activity;

    NetworkCheckRunnable(AndroidStyleMainMapActivity activity2) {
        this.activity = activity2;
    }

	@Override
	public void run() {
		if(!AndroidStyleMainMapActivity.isNetworkAvailable(this.activity)) {
			this.activity.showDialog(2);
		} else {
			this.activity.showDialog(1);
		}
	}

}
