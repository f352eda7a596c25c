/*
 * Binder service for the privileged side of the dispatcher. It lets a controlling client choose
 * the active app, toggle the TCP/IP and AOA transports and logging, send control messages and drop
 * the client link. It also fans control-channel and video-error events out to its own listeners.
 * Incoming calls write straight into the shared fields of ProtocolDispatcherImpl or call its
 * proxy. The notify methods, called by the proxy and the public interface, only post runnables to
 * the dispatcher's handler, so these broadcasts run on that handler's thread.
 */
package com.solrelio.protocoldispatcher;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.solrelio.mcs.logging.McsLog;
import com.solrelio.mcs.tcp.TcpTransport;

/*package*/ class ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl extends IPProtocolDispatcherPrivate.Stub {
    private static final String TAG = "PrivateProtocolDispatcherImpl";
    final ProtocolDispatcherImpl dispatcher;
    /**
     * Listeners are registered without a cookie, so every broadcast reaches all of them.
     */
    final RemoteCallbackList<IPProtocolDispatcherPrivateNotification> mCallbacks;

    ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl(ProtocolDispatcherImpl dispatcher) {
        super();
        mCallbacks = new RemoteCallbackList<IPProtocolDispatcherPrivateNotification>();
        this.dispatcher = dispatcher;
    }

    @Override
    public void pauseActiveApp() throws RemoteException {
        McsLog.log("PrivateProtocolDispatcherImpl", "pauseActiveApp()");
        // Pause and resume only forward to the public interface, which notifies the listeners
        // registered under the active app's ID and does nothing when no app is active.
        dispatcher.m_publicIntf.notifyApplicationPaused();
    }

    @Override
    public void resumeActiveApp() throws RemoteException {
        McsLog.log("PrivateProtocolDispatcherImpl", "resumeActiveApp()");
        dispatcher.m_publicIntf.notifyApplicationResumed();
    }

    @Override
    public void setIsTCPIPEnabled(boolean flag) throws RemoteException {
        McsLog.log("PrivateProtocolDispatcherImpl", "setIsTCPIPEnabled(" + flag + ")");
        dispatcher.setInternalIsTCPIPEnabled(flag);
    }

    @Override
    public void setIsAOAEnabled(boolean flag) throws RemoteException {
        McsLog.log("PrivateProtocolDispatcherImpl", "setIsAOAEnabled(" + flag + ")");
        dispatcher.setInternalIsAOAEnabled(flag);
    }

    @Override
    public boolean getIsTCPIPEnabled() throws RemoteException {
        return dispatcher.getInternalIsTCPIPEnabled();
    }

    @Override
    public boolean getIsAOAEnabled() throws RemoteException {
        return dispatcher.getInternalIsAOAEnabled();
    }

    @Override
    public void disconnectFromClient() throws RemoteException {
        McsLog.log("PrivateProtocolDispatcherImpl", "disconnectFromClient()");
        // Only the transport is closed here; the control channel, video bridge and MTP stack are
        // torn down by the proxy's onConnectionClosed when that closure is reported.
        dispatcher.m_proxy.closeClientConnection();
    }

    @Override
    public boolean sendControlMessage(byte[] message) throws RemoteException {
        // Returns false when no control channel is open, so the caller can tell that the message
        // was dropped.
        return dispatcher.m_proxy.sendControlMessage(message);
    }

    @Override
    public void unregisterNotificationListener(IPProtocolDispatcherPrivateNotification callback) throws RemoteException {
        mCallbacks.unregister(callback);
    }

    @Override
    public void registerNotificationListener(IPProtocolDispatcherPrivateNotification callback) throws RemoteException {
        mCallbacks.register(callback);
        // A listener that registers after the control channel came up would otherwise never hear
        // of it. It is therefore told at once, directly on the calling binder thread rather than
        // through the handler.
        if (dispatcher.m_proxy.isControlChannelReady()) {
            try {
                callback.onControlChannelReady();
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void setLoggingEnabled(boolean enableLog) throws RemoteException {
        // Acts only on a change, using the logger's presence as the current state. With a null
        // logger, enableLog true adds a new sink; with a logger present, false removes it;
        // enabling twice in a row does nothing.
        if ((dispatcher.m_logger != null) != enableLog) {
            if (dispatcher.m_logger != null) {
                McsLog.removeSink(dispatcher.m_logger);
                dispatcher.m_logger = null;
            } else {
                dispatcher.m_logger = new ProtocolDispatcherImpl$PDLogHandler(dispatcher);
                McsLog.addSink(dispatcher.m_logger);
                McsLog.log("ProtocolDispatcher", "Version: " + VersionInfo.VERSION + ", built on " + VersionInfo.BUILD_DATE);
            }
            // After a change, the new state goes to public listeners and to the dump flag of each
            // existing layer. Layers built later read m_logger themselves when they are created.
            dispatcher.m_publicIntf.notifyLoggingChanged(enableLog);
            if (dispatcher.m_proxy.m_mtp != null) {
                dispatcher.m_proxy.m_mtp.setDumpInfo(dispatcher.m_logger != null);
            }
            if (dispatcher.m_proxy.m_wlClientTransportLayer != null && dispatcher.m_proxy.m_wlClientTransportLayer instanceof TcpTransport) {
                ((TcpTransport) dispatcher.m_proxy.m_wlClientTransportLayer).setDumpInfo(dispatcher.m_logger != null);
            }
            if (dispatcher.m_proxy.m_usbAccessoryLayer != null) {
                dispatcher.m_proxy.m_usbAccessoryLayer.setDumpInfo(dispatcher.m_logger != null);
            }
        }
    }

    @Override
    public void setActiveApp(int processID) throws RemoteException {
        try {
            McsLog.log("PrivateProtocolDispatcherImpl", "setActiveApp() called. processID: " + processID);
            // A switch happens when a different pid is given, or when the same app has no video
            // port yet. Example: active 100, call with 200. m_prevAppPid becomes 100, 100's
            // deactivation is posted and the fields are cleared. Then 200 takes the next session
            // ID (say 3, leaving 4) and its activation is posted. Calling again with 200 after a
            // port was set changes nothing.
            if (dispatcher.m_appPid != processID || dispatcher.m_appVideoPort == 0) {
                dispatcher.m_prevAppPid = dispatcher.m_appPid;
                if (dispatcher.m_appPid != 0) {
                    McsLog.log("PrivateProtocolDispatcherImpl", "setActiveApp calling onApplicationDeactivated() m_activeApp: " + dispatcher.m_appPid);
                    dispatcher.m_publicIntf.notifyApplicationDeactivated();
                    dispatcher.m_appPid = 0;
                    dispatcher.m_sessionID = 0;
                    dispatcher.m_appVideoPort = 0;
                }
                // processID 0 only deactivates, which leaves no app active.
                if (processID != 0) {
                    dispatcher.m_appPid = processID;
                    dispatcher.m_sessionID = ProtocolDispatcherImpl.ms_nextSessionID++;
                    McsLog.log("PrivateProtocolDispatcherImpl", "setActiveApp calling onApplicationActivated() m_activeApp: " + dispatcher.m_appPid);
                    dispatcher.m_publicIntf.notifyApplicationActivated();
                }
            }
        } catch (Throwable t) {
            // Any failure, including a runtime one, reaches the binder caller as a RemoteException
            // that carries the inner message.
            throw new RemoteException("Inner exception message: " + t.getMessage());
        }
    }

    @Override
    public int getActiveApp() throws RemoteException {
        return dispatcher.m_appPid;
    }

    public void notifyVideoChannelError(EVideoChannelError errorType, int appProcessID, String info) {
        // Null info becomes an empty string and other text is trimmed before posting, so listeners
        // never receive null here.
        if (info == null) info = "";
        else info = info.trim();
        final EVideoChannelError theErrorType = errorType;
        final int theAppProcessID = appProcessID;
        final String theInfo = info;
        dispatcher.m_handler.post(new ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl$4(this, theErrorType, theAppProcessID, theInfo));
    }

    public void notifyControlMessageReceived(byte[] message) {
        McsLog.log("PrivateProtocolDispatcherImpl", "Notifying for new control message with length " + message.length);
        dispatcher.m_handler.post(new ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl$3(this, message));
    }

    public void notifyControlChannelClosed() {
        dispatcher.m_handler.post(new ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl$2(this));
    }

    public void notifyControlChannelReady() {
        dispatcher.m_handler.post(new ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl$1(this));
    }
}
