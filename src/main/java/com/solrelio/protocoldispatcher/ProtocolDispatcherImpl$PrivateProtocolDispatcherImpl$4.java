/*
 * Reports a video channel error to every private listener on the handler thread. It passes the
 * error kind, the process ID of the affected app, and a text that notifyVideoChannelError has
 * already trimmed or replaced with "" when null.
 */
package com.solrelio.protocoldispatcher;

import android.os.RemoteException;

/*package*/ class ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl$4 implements Runnable {
    final ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl privateIntf;
    final EVideoChannelError errorType;
    /**
     * This is the app the error concerns, not necessarily the active one. Closed sockets pass
     * m_lastWLServerSocketAppID, a failed local connect passes m_appPid, and failed public notices
     * pass the app they targeted.
     */
    final int processID;
    final String errorInfo;

    ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl$4(final ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl parent, final EVideoChannelError errorType, final int processID, final String errorInfo) {
        super();
        privateIntf = parent;
        this.errorType = errorType;
        this.processID = processID;
        this.errorInfo = errorInfo;
    }

    @Override
    public void run() {
        int i = -1;
        try {
            i = privateIntf.mCallbacks.beginBroadcast();
            for (int j = 0; j < i; j++) {
                try {
                    final IPProtocolDispatcherPrivateNotification callback = privateIntf.mCallbacks.getBroadcastItem(j);
                    callback.onVideoChannelError(errorType, processID, errorInfo);
                } catch (RemoteException e) {
                }
            }
        } finally {
            try {
                if (i >= 0) privateIntf.mCallbacks.finishBroadcast();
            } catch (Exception e) {
            }
        }
    }
}
