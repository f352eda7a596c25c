/*
 * Sends the initial end application info reply, then starts and triggers RetryTimer with argument
 * 7 only while RetryTimer.running is false, setting that flag afterwards.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class StatusTask implements Runnable {
	final AAM2ServiceStub owner;

	private final int value;

	StatusTask(AAM2ServiceStub notifyExtStub, int status) {
		owner = notifyExtStub;
		value = status;
	}

	@Override
	public void run() {
		AccessoryPhoneController.getInstance().sendInitialEndApplicationInfoReply(value);
		if (!RetryTimer.running) {
			RetryTimer.startRetry(7);
			RetryTimer.triggerRetry(7);
			RetryTimer.running = true;
		}
	}
}
