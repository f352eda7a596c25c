package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class HandleTask implements Runnable {
	final AAM2ServiceStub owner;

	private final int value;

	HandleTask(AAM2ServiceStub notifyExtStub, int hnadle) {
		owner = notifyExtStub;
		value = hnadle;
	}

	@Override
	public void run() {
		// Sends the value captured at construction as the initial-start application-info reply.
		AccessoryPhoneController.getInstance().sendInitialStartApplicationInfoReply(value);
	}
}
