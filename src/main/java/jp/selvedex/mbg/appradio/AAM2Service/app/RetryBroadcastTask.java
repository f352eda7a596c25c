package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl;
import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class RetryBroadcastTask implements Runnable {
	final AAM2ServiceStub owner;

	RetryBroadcastTask(AAM2ServiceStub audioPlayStub) {
		owner = audioPlayStub;
	}

	@Override
	public void run() {
		// Each run counts one retry. Below defaultStatus it resends and reschedules after 5000 ms;
		// at the limit it stops.
		owner.pendingStatus++;
		if (owner.pendingStatus >= owner.pendingMode) {
			// Listeners are notified only for status 0. finishBroadcast runs even when there are
			// no listeners.
			if (owner.naviStatus == 0) {
				RemoteCallbackList<IExtEventControl> listeners = ExtBaseService.stub
						.getCallbackList();
				synchronized (ExtBaseService.listenerLock) {
					final int n = listeners.beginBroadcast();
					for (int i = 0; i < n; i++) {
						try {
							listeners.getBroadcastItem(i).onVrReply(
									owner.naviStatus, 0);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					listeners.finishBroadcast();
				}
			}
			owner.pendingFlag = false;
		} else {
			AccessoryPhoneController.getInstance().sendTrackCommand(
					owner.naviStatus);
			owner.vrRequestHandler.postDelayed(owner.vrRequestRunnable, 5000);
		}
	}
}
