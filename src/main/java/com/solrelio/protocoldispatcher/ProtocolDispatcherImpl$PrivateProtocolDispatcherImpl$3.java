/*
 * Delivers one received control message to every private listener on the handler thread and logs
 * each delivery or RemoteException. The array is the exact-length copy made in the proxy's
 * onDataReceived, and the same instance is handed to each listener in turn.
 */
package com.solrelio.protocoldispatcher;

import android.os.RemoteException;

import com.solrelio.mcs.logging.McsLog;

/*package*/ class ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl$3 implements Runnable {
    /**
     * Delivery happens later on the handler thread, so the caller must not change this array after
     * posting.
     */
    final byte[] data;
    final ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl privateIntf;

    ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl$3(final ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl parent, final byte[] data) {
        super();
        privateIntf = parent;
        this.data = data;
    }

    @Override
    public void run() {
        int i = -1;
        try {
            i = privateIntf.mCallbacks.beginBroadcast();
            for (int j = 0; j < i; j++) {
                try {
                    privateIntf.mCallbacks.getBroadcastItem(j).onControlMessageReceived(data);
                    McsLog.log("PrivateProtocolDispatcherImpl", "Notified for new control message");
                } catch (RemoteException e) {
                    McsLog.log("PrivateProtocolDispatcherImpl", "Remote Exception while notifying for new control message", e);
                }
            }
        } catch (Throwable e2) {
            McsLog.log("PrivateProtocolDispatcherImpl", "Exception while notifying for new control message", e2);
        } finally {
            try {
                if (i >= 0) privateIntf.mCallbacks.finishBroadcast();
            } catch (Exception e3) {
            }
        }
    }
}
