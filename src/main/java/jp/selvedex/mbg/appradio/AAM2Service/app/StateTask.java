package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class StateTask implements Runnable {
	final AAM2ServiceStub owner;

	StateTask(AAM2ServiceStub audioPlayStub) {
		owner = audioPlayStub;
	}

	@Override
	public void run() {
		// Sets the retry limit: 1 for status 1 and 3 for status 0. Other values keep the previous
		// limit.
		if (owner.naviStatus == 1) {
			owner.pendingFlag = true;
			owner.pendingMode = 1;
		} else if (owner.naviStatus == 0) {
			owner.pendingFlag = false;
			owner.pendingMode = 3;
		}
		AccessoryPhoneController.getInstance().sendTrackCommand(owner.naviStatus);
		// The counter is reset and the check restarted, so each state change begins a fresh retry
		// cycle.
		owner.pendingStatus = 0;
		owner.stopVRRequestCheck();
		owner.startVRRequestCheck();
	}
}
