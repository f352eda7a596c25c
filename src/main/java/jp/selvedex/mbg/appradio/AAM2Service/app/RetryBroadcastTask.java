/*
 * One retry step of a voice recognition request. Each run counts an attempt and either resends the
 * request and reschedules the owner's runnable after 5000 ms, or stops retrying once the owner's
 * limit is reached.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl;
import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class RetryBroadcastTask implements Runnable {
	final AAM2ServiceStub owner;

	RetryBroadcastTask(AAM2ServiceStub stub) {
		owner = stub;
	}

	@Override
	public void run() {
		owner.vrRetryCount++;
		if (owner.vrRetryCount >= owner.vrRetryLimit) {
			// Only request 0 notifies the registered callbacks, with reply 0, and vrStarting is
			// cleared in both cases. With the limit of 3 that StateTask sets for request 0, runs 1
			// and 2 resend and run 3 gives up. With limit 1, the first run gives up.
			if (owner.vrRequest == 0) {
				RemoteCallbackList<IExtEventControl> listeners = ExtBaseService.stub
						.getCallbackList();
				// RemoteCallbackList allows one broadcast at a time, so beginBroadcast and
				// finishBroadcast are kept inside the shared lock.
				synchronized (ExtBaseService.listenerLock) {
					final int n = listeners.beginBroadcast();
					for (int i = 0; i < n; i++) {
						try {
							listeners.getBroadcastItem(i).onVrReply(
									owner.vrRequest, 0);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					listeners.finishBroadcast();
				}
			}
			owner.vrStarting = false;
		} else {
			AccessoryPhoneController.getInstance().sendVoiceRecognitionRequest(
					owner.vrRequest);
			owner.vrRequestHandler.postDelayed(owner.vrRequestRunnable, 5000);
		}
	}
}
