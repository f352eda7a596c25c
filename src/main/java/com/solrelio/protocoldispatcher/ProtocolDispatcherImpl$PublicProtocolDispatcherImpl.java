/*
 * Binder service for apps that render the video: each app registers a listener under its own app
 * ID and reports the local port it serves video on. The private interface and the proxy call the
 * notify methods. Each one captures an app ID at call time, returns when it is 0, and posts a
 * runnable that broadcasts on the dispatcher's handler to that app's listeners only.
 * notifyLoggingChanged is the exception: it broadcasts to every listener directly on the calling
 * thread.
 */
package com.solrelio.protocoldispatcher;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.solrelio.mcs.logging.McsLog;

/*package*/ class ProtocolDispatcherImpl$PublicProtocolDispatcherImpl extends IPProtocolDispatcher.Stub {
    private static final String TAG = "PublicProtocolDispatcherImpl";
    final ProtocolDispatcherImpl dispatcher;
    /**
     * Each listener carries its app ID as the RemoteCallbackList cookie, and the posted runnables
     * compare it with their target ID.
     */
    final RemoteCallbackList<IPProtocolDispatcherNotification> mCallbacks;

    ProtocolDispatcherImpl$PublicProtocolDispatcherImpl(final ProtocolDispatcherImpl dispatcher) {
        super();
        mCallbacks = new RemoteCallbackList<IPProtocolDispatcherNotification>();
        this.dispatcher = dispatcher;
    }

    @Override
    public void setPortNumber(final int processID, final int sessionID, final int portNumber) throws RemoteException {
        // Only the active app may set a port, proven by the pid and session ID it got from
        // onApplicationActivated, and all three values must be positive. Example: with active pid
        // 100 and session 3, (100, 2, 5000) is rejected for its stale session, while (100, 3,
        // 5000) stores 5000.
        if (dispatcher.m_appPid != processID || dispatcher.m_sessionID != sessionID || dispatcher.m_appPid <= 0 || dispatcher.m_sessionID <= 0 || portNumber <= 0) {
            McsLog.log("PublicProtocolDispatcherImpl", "Trying to set the port for a non active app");
            return;
        }
        // Repeating the same port does nothing. A new port is stored first, because setVideoPort
        // leads to newConnectionRequested, which reads m_appVideoPort.
        if (portNumber != dispatcher.m_appVideoPort) {
            dispatcher.m_appVideoPort = portNumber;
            dispatcher.m_proxy.setVideoPort(portNumber);
        }
    }

    public void notifyApplicationActivated() {
        McsLog.log("PublicProtocolDispatcherImpl", "notifyApplicationActivated processId: " + dispatcher.m_appPid);
        final int theAppID = dispatcher.m_appPid;
        if (theAppID == 0) {
            return;
        }
        dispatcher.m_handler.post(new ProtocolDispatcherImpl$PublicProtocolDispatcherImpl$1(this, theAppID));
    }

    public void notifyApplicationDeactivated() {
        // Deactivation targets m_prevAppPid, which setActiveApp sets just before calling this.
        McsLog.log("PublicProtocolDispatcherImpl", "notifyApplicationDeactivated processId: " + dispatcher.m_prevAppPid);
        final int theAppID = dispatcher.m_prevAppPid;
        if (theAppID == 0) {
            return;
        }
        dispatcher.m_handler.post(new ProtocolDispatcherImpl$PublicProtocolDispatcherImpl$2(this, theAppID));
    }

    public void notifyApplicationPaused() {
        McsLog.log("PublicProtocolDispatcherImpl", "notifyApplicationPaused processId: " + dispatcher.m_appPid);
        final int theAppID = dispatcher.m_appPid;
        if (theAppID == 0) {
            return;
        }
        dispatcher.m_handler.post(new ProtocolDispatcherImpl$PublicProtocolDispatcherImpl$3(this, theAppID));
    }

    public void notifyApplicationResumed() {
        McsLog.log("PublicProtocolDispatcherImpl", "notifyApplicationResumed processId: " + dispatcher.m_appPid);
        final int theAppID = dispatcher.m_appPid;
        if (theAppID == 0) {
            return;
        }
        dispatcher.m_handler.post(new ProtocolDispatcherImpl$PublicProtocolDispatcherImpl$4(this, theAppID));
    }

    public void notifyVideoChannelReady() {
        McsLog.log("PublicProtocolDispatcherImpl", "notifyVideoChannelReady processId: " + dispatcher.m_appPid);
        final int theAppID = dispatcher.m_appPid;
        if (theAppID == 0) {
            return;
        }
        dispatcher.m_handler.post(new ProtocolDispatcherImpl$PublicProtocolDispatcherImpl$5(this, theAppID));
    }

    public void notifyVideoChannelClosed() {
        // Targets m_prevAppPid rather than the active app; when it is 0, no listener is told.
        McsLog.log("PublicProtocolDispatcherImpl", "notifyVideoChannelClosed processId: " + dispatcher.m_prevAppPid);
        final int theAppID = dispatcher.m_prevAppPid;
        if (theAppID == 0) {
            return;
        }
        dispatcher.m_handler.post(new ProtocolDispatcherImpl$PublicProtocolDispatcherImpl$6(this, theAppID));
    }

    public void notifyLoggingChanged(final boolean enabled) {
        McsLog.log("PublicProtocolDispatcherImpl", "notifyLoggingChanged: " + enabled);
        // Broadcasts to all listeners regardless of app ID, so every app learns the logging state.
        for (int beginBroadcast = this.mCallbacks.beginBroadcast(), i = 0; i < beginBroadcast; ++i) {
            try {
                this.mCallbacks.getBroadcastItem(i).onLoggingChanged(enabled);
            } catch (RemoteException ex) {
            }
        }
        this.mCallbacks.finishBroadcast();
    }

    @Override
    public void unregisterNotificationListener(final IPProtocolDispatcherNotification callback) throws RemoteException {
        McsLog.log("PublicProtocolDispatcherImpl", "unregisterNotificationListener");
        this.mCallbacks.unregister(callback);
    }

    @Override
    public void registerNotificationListener(final IPProtocolDispatcherNotification callback, final int appID) throws RemoteException {
        McsLog.log("PublicProtocolDispatcherImpl", "registerNotificationListener");
        // A null listener, or an app ID of 0 or below, is ignored without any notice.
        if (callback != null && appID > 0) {
            this.mCallbacks.register(callback, Integer.valueOf(appID));
            // If the registering app is already active, the activation is posted again so the new
            // listener gets the session ID. Earlier listeners under the same ID receive it too.
            if (appID == dispatcher.m_appPid) {
                this.notifyApplicationActivated();
            }
            try {
                // The new listener learns the current logging state at once, on the calling
                // thread.
                callback.onLoggingChanged(this.dispatcher.m_logger != null);
            } catch (RemoteException ex) {
            }
        }
    }
}
