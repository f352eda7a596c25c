/*
 * Starts a voice recognition request. Request 1 sets the starting flag with a retry limit of 1,
 * and request 0 clears it with a limit of 3. The request is then sent, the retry count zeroed and
 * the owner's check restarted.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class StateTask implements Runnable {
	final AAM2ServiceStub owner;

	StateTask(AAM2ServiceStub stub) {
		owner = stub;
	}

	@Override
	public void run() {
		if (owner.vrRequest == 1) {
			owner.vrStarting = true;
			owner.vrRetryLimit = 1;
		} else if (owner.vrRequest == 0) {
			owner.vrStarting = false;
			owner.vrRetryLimit = 3;
		}
		AccessoryPhoneController.getInstance().sendVoiceRecognitionRequest(owner.vrRequest);
		owner.vrRetryCount = 0;
		owner.stopVRRequestCheck();
		owner.startVRRequestCheck();
	}
}
