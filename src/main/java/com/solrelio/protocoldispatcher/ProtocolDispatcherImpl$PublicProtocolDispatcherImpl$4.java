/*
 * Posted by notifyApplicationResumed, this runnable calls onApplicationResumed on each listener
 * whose registration cookie equals theAppID, the app ID captured when the notice was posted. A
 * RemoteException goes to the private listeners as VCE_PUBLIC_NOTIFICATION_ERROR and does not stop
 * the loop.
 */
package com.solrelio.protocoldispatcher;

import android.os.RemoteException;

/*package*/ class ProtocolDispatcherImpl$PublicProtocolDispatcherImpl$4 implements Runnable {
    final int theAppID;
    final ProtocolDispatcherImpl$PublicProtocolDispatcherImpl publicIntf;

    ProtocolDispatcherImpl$PublicProtocolDispatcherImpl$4(final ProtocolDispatcherImpl$PublicProtocolDispatcherImpl parent, final int theAppID) {
        super();
        publicIntf = parent;
        this.theAppID = theAppID;
    }

    @Override
    public void run() {
        int n = -1;
        boolean appIsOK;
        try {
            n = publicIntf.mCallbacks.beginBroadcast();
            appIsOK = true;
            for (int i = 0; i < n; ++i) {
                try {
                    final IPProtocolDispatcherNotification broadcastItem = publicIntf.mCallbacks.getBroadcastItem(i);
                    if ((int) publicIntf.mCallbacks.getBroadcastCookie(i) != this.theAppID) {
                        continue;
                    }
                    broadcastItem.onApplicationResumed();
                } catch (RemoteException ex) {
                    appIsOK = false;
                    publicIntf.dispatcher.m_privateIntf.notifyVideoChannelError(EVideoChannelError.VCE_PUBLIC_NOTIFICATION_ERROR, this.theAppID, "Remote Exception: " + ex.toString());
                }
            }
            // After any failure the dispatcher forgets the active app: m_appPid, m_sessionID and
            // m_appVideoPort drop to 0. setPortNumber then rejects the app's port until
            // setActiveApp activates it again with a new session.
            if (!appIsOK) {
                publicIntf.dispatcher.m_appPid = 0;
                publicIntf.dispatcher.m_sessionID = 0;
                publicIntf.dispatcher.m_appVideoPort = 0;
            }
        } finally {
            try {
                if (n >= 0) {
                    publicIntf.mCallbacks.finishBroadcast();
                }
            } catch (Exception ex2) {
            }
        }
    }
}
