package com.solrelio.protocoldispatcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Private dispatcher interface, for the AAM2 service of this package: the transports that may
 * accept a head unit, the control channel, and the app that is active on the head unit.
 */
public interface IPProtocolDispatcherPrivate extends IInterface {
    void pauseActiveApp() throws RemoteException;

    void resumeActiveApp() throws RemoteException;

    void setIsTCPIPEnabled(boolean enabled) throws RemoteException;

    void setIsAOAEnabled(boolean enabled) throws RemoteException;

    boolean getIsTCPIPEnabled() throws RemoteException;

    boolean getIsAOAEnabled() throws RemoteException;

    void disconnectFromClient() throws RemoteException;

    boolean sendControlMessage(byte[] message) throws RemoteException;

    void registerNotificationListener(IPProtocolDispatcherPrivateNotification callback) throws RemoteException;

    void unregisterNotificationListener(IPProtocolDispatcherPrivateNotification callback) throws RemoteException;

    void setLoggingEnabled(boolean enabled) throws RemoteException;

    void setActiveApp(int processID) throws RemoteException;

    int getActiveApp() throws RemoteException;

    public static abstract class Stub extends Binder implements IPProtocolDispatcherPrivate {
        private static final String DESCRIPTOR = "com.solrelio.protocoldispatcher.IPProtocolDispatcherPrivate";
        static final int TRANSACTION_pauseActiveApp = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_resumeActiveApp = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setIsTCPIPEnabled = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setIsAOAEnabled = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getIsTCPIPEnabled = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getIsAOAEnabled = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_disconnectFromClient = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_sendControlMessage = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_registerNotificationListener = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_unregisterNotificationListener = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setLoggingEnabled = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setActiveApp = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getActiveApp = IBinder.FIRST_CALL_TRANSACTION + 12;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPProtocolDispatcherPrivate asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPProtocolDispatcherPrivate) {
                return (IPProtocolDispatcherPrivate) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_pauseActiveApp || code > TRANSACTION_getActiveApp) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_pauseActiveApp:
                    pauseActiveApp();
                    break;
                case TRANSACTION_resumeActiveApp:
                    resumeActiveApp();
                    break;
                case TRANSACTION_setIsTCPIPEnabled:
                    setIsTCPIPEnabled(data.readInt() != 0);
                    break;
                case TRANSACTION_setIsAOAEnabled:
                    setIsAOAEnabled(data.readInt() != 0);
                    break;
                case TRANSACTION_getIsTCPIPEnabled: {
                    boolean r = getIsTCPIPEnabled();
                    reply.writeNoException();
                    reply.writeInt(r ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getIsAOAEnabled: {
                    boolean r = getIsAOAEnabled();
                    reply.writeNoException();
                    reply.writeInt(r ? 1 : 0);
                    return true;
                }
                case TRANSACTION_disconnectFromClient:
                    disconnectFromClient();
                    break;
                case TRANSACTION_sendControlMessage: {
                    boolean r = sendControlMessage(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(r ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerNotificationListener:
                    registerNotificationListener(IPProtocolDispatcherPrivateNotification.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_unregisterNotificationListener:
                    unregisterNotificationListener(IPProtocolDispatcherPrivateNotification.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_setLoggingEnabled:
                    setLoggingEnabled(data.readInt() != 0);
                    break;
                case TRANSACTION_setActiveApp:
                    setActiveApp(data.readInt());
                    break;
                default: {
                    int r = getActiveApp();
                    reply.writeNoException();
                    reply.writeInt(r);
                    return true;
                }
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IPProtocolDispatcherPrivate {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Sends the call and returns the int result the reply carries (0 for void calls). */
            private int call(int code, Parcel data, boolean hasResult) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return hasResult ? reply.readInt() : 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private void callInt(int code, int arg) throws RemoteException {
                Parcel data = start();
                data.writeInt(arg);
                call(code, data, false);
            }

            private void callBinder(int code, IInterface arg) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(arg == null ? null : arg.asBinder());
                call(code, data, false);
            }

            @Override
            public void pauseActiveApp() throws RemoteException {
                call(TRANSACTION_pauseActiveApp, start(), false);
            }

            @Override
            public void resumeActiveApp() throws RemoteException {
                call(TRANSACTION_resumeActiveApp, start(), false);
            }

            @Override
            public void setIsTCPIPEnabled(boolean enabled) throws RemoteException {
                callInt(TRANSACTION_setIsTCPIPEnabled, enabled ? 1 : 0);
            }

            @Override
            public void setIsAOAEnabled(boolean enabled) throws RemoteException {
                callInt(TRANSACTION_setIsAOAEnabled, enabled ? 1 : 0);
            }

            @Override
            public boolean getIsTCPIPEnabled() throws RemoteException {
                return call(TRANSACTION_getIsTCPIPEnabled, start(), true) != 0;
            }

            @Override
            public boolean getIsAOAEnabled() throws RemoteException {
                return call(TRANSACTION_getIsAOAEnabled, start(), true) != 0;
            }

            @Override
            public void disconnectFromClient() throws RemoteException {
                call(TRANSACTION_disconnectFromClient, start(), false);
            }

            @Override
            public boolean sendControlMessage(byte[] message) throws RemoteException {
                Parcel data = start();
                data.writeByteArray(message);
                return call(TRANSACTION_sendControlMessage, data, true) != 0;
            }

            @Override
            public void registerNotificationListener(IPProtocolDispatcherPrivateNotification callback) throws RemoteException {
                callBinder(TRANSACTION_registerNotificationListener, callback);
            }

            @Override
            public void unregisterNotificationListener(IPProtocolDispatcherPrivateNotification callback) throws RemoteException {
                callBinder(TRANSACTION_unregisterNotificationListener, callback);
            }

            @Override
            public void setLoggingEnabled(boolean enabled) throws RemoteException {
                callInt(TRANSACTION_setLoggingEnabled, enabled ? 1 : 0);
            }

            @Override
            public void setActiveApp(int processID) throws RemoteException {
                callInt(TRANSACTION_setActiveApp, processID);
            }

            @Override
            public int getActiveApp() throws RemoteException {
                return call(TRANSACTION_getActiveApp, start(), true);
            }
        }
    }
}
