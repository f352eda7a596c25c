package com.solrelio.protocoldispatcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Public dispatcher interface, for WebLink server apps: they register for notifications under
 * their process id and tell the port their video server listens on.
 */
public interface IPProtocolDispatcher extends IInterface {
    void setPortNumber(int processID, int sessionID, int portNumber) throws RemoteException;

    void registerNotificationListener(IPProtocolDispatcherNotification callback, int appID) throws RemoteException;

    void unregisterNotificationListener(IPProtocolDispatcherNotification callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IPProtocolDispatcher {
        private static final String DESCRIPTOR = "com.solrelio.protocoldispatcher.IPProtocolDispatcher";
        static final int TRANSACTION_setPortNumber = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerNotificationListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterNotificationListener = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPProtocolDispatcher asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPProtocolDispatcher) {
                return (IPProtocolDispatcher) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setPortNumber: {
                    data.enforceInterface(DESCRIPTOR);
                    int pid = data.readInt();
                    int session = data.readInt();
                    setPortNumber(pid, session, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerNotificationListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IPProtocolDispatcherNotification cb = IPProtocolDispatcherNotification.Stub.asInterface(data.readStrongBinder());
                    registerNotificationListener(cb, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterNotificationListener:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterNotificationListener(IPProtocolDispatcherNotification.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPProtocolDispatcher {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void setPortNumber(int processID, int sessionID, int portNumber) throws RemoteException {
                Parcel data = start();
                data.writeInt(processID);
                data.writeInt(sessionID);
                data.writeInt(portNumber);
                call(TRANSACTION_setPortNumber, data);
            }

            @Override
            public void registerNotificationListener(IPProtocolDispatcherNotification callback, int appID) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                data.writeInt(appID);
                call(TRANSACTION_registerNotificationListener, data);
            }

            @Override
            public void unregisterNotificationListener(IPProtocolDispatcherNotification callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                call(TRANSACTION_unregisterNotificationListener, data);
            }
        }
    }
}
