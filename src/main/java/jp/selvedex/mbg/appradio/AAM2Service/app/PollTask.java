package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.os.Build;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class PollTask implements Runnable {
	@Override
	public void run() {
		// The branches differ only in checkTopTask, which runs only for accessory type 8. Each run
		// re-posts itself 500 ms later, so polling goes on until stopPolling removes it.
		if (AccessoryPhoneController.getAccessoryType() == 8) {
			thread.checkForegroundApp();
			// Process checks run only up to API 21.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
				thread.checkRunningProcesses();
			}
			thread.tickTimer();
			thread.checkTopTask();
			thread.owner.refreshFrontApp();
			thread.owner.updateWakeLock();
			thread.getHandler().postDelayed(thread.pollTask, 500);
		} else {
			thread.checkForegroundApp();
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
				thread.checkRunningProcesses();
			}
			thread.tickTimer();
			thread.owner.refreshFrontApp();
			thread.owner.updateWakeLock();
			thread.getHandler().postDelayed(thread.pollTask, 500);
		}
	}
	
	
	PollTask(AppMonitorThread thread) {
		this.thread = thread;
	}
	
	final AppMonitorThread thread;
}
