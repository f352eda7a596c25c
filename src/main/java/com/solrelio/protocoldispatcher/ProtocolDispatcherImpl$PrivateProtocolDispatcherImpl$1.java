/*
 * Posted on the dispatcher's handler by notifyControlChannelReady, this runnable calls
 * onControlChannelReady on every registered private listener. A RemoteException from one listener
 * is swallowed so the remaining listeners are still called.
 */
package com.solrelio.protocoldispatcher;

import android.os.RemoteException;

/*package*/ class ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl$1 implements Runnable {
    final ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl privateIntf;

    ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl$1(final ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl parent) {
        super();
        privateIntf = parent;
    }

    @Override
    public void run() {
        int i = -1;
        try {
            i = privateIntf.mCallbacks.beginBroadcast();
            for (int j = 0; j < i; j++) {
                try {
                    privateIntf.mCallbacks.getBroadcastItem(j).onControlChannelReady();
                } catch (RemoteException e) {
                }
            }
        } finally {
            // i stays -1 if beginBroadcast throws, so finishBroadcast is only paired with a
            // broadcast that actually began.
            try {
                if (i >= 0) privateIntf.mCallbacks.finishBroadcast();
            } catch (Exception e) {
            }
        }
    }
}
