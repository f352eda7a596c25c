/*
 * Posted by notifyApplicationDeactivated, this runnable sends onApplicationDeactivated to the
 * listeners registered under the previously active app's ID. A failing listener triggers a
 * VCE_PUBLIC_NOTIFICATION_ERROR broadcast to the private side.
 */
package com.solrelio.protocoldispatcher;

import android.os.RemoteException;

/*package*/ class ProtocolDispatcherImpl$PublicProtocolDispatcherImpl$2 implements Runnable {
    final int theAppID;
    final ProtocolDispatcherImpl$PublicProtocolDispatcherImpl publicIntf;

    ProtocolDispatcherImpl$PublicProtocolDispatcherImpl$2(final ProtocolDispatcherImpl$PublicProtocolDispatcherImpl parent, final int theAppID) {
        super();
        publicIntf = parent;
        this.theAppID = theAppID;
    }

    @Override
    public void run() {
        int i = -1;
        boolean appIsOK;
        try {
            i = publicIntf.mCallbacks.beginBroadcast();
            appIsOK = true;
            for (int j = 0; j < i; ++j) {
                try {
                    final IPProtocolDispatcherNotification broadcastItem = publicIntf.mCallbacks.getBroadcastItem(j);
                    if ((int) publicIntf.mCallbacks.getBroadcastCookie(j) != this.theAppID) {
                        continue;
                    }
                    broadcastItem.onApplicationDeactivated();
                } catch (RemoteException ex) {
                    appIsOK = false;
                    publicIntf.dispatcher.m_privateIntf.notifyVideoChannelError(EVideoChannelError.VCE_PUBLIC_NOTIFICATION_ERROR, this.theAppID, "Remote Exception: " + ex.toString());
                }
            }
            // theAppID is the previous app, and setActiveApp may already have made another app
            // active. The state is therefore cleared only if theAppID is still active. Example:
            // 100 is replaced by 200 and the notice to 100 fails; 200's session is left untouched.
            if (!appIsOK && publicIntf.dispatcher.m_appPid == this.theAppID) {
                publicIntf.dispatcher.m_appPid = 0;
                publicIntf.dispatcher.m_sessionID = 0;
                publicIntf.dispatcher.m_appVideoPort = 0;
            }
        } finally {
            try {
                if (i >= 0) {
                    publicIntf.mCallbacks.finishBroadcast();
                }
            } catch (Exception ex2) {
            }
        }
    }
}
