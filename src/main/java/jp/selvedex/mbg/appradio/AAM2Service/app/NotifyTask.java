package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class NotifyTask implements Runnable {
	final AAM2ServiceStub owner;

	NotifyTask(AAM2ServiceStub notifyExtStub) {
		owner = notifyExtStub;
	}

	@Override
	public void run() {
		// Sends a fixed track error notification and uses no state from the owner.
		AccessoryPhoneController.getInstance().sendGetTrackErrorNotification(2, -1);
	}
}
