package com.solrelio.protocoldispatcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callbacks of the public dispatcher interface, for a WebLink server app: its activation on the
 * head unit and its video channel. All calls are one-way.
 */
public interface IPProtocolDispatcherNotification extends IInterface {
    void onApplicationActivated(int sessionID) throws RemoteException;

    void onApplicationDeactivated() throws RemoteException;

    void onApplicationPaused() throws RemoteException;

    void onApplicationResumed() throws RemoteException;

    void onVideoChannelReady() throws RemoteException;

    void onVideoChannelClosed() throws RemoteException;

    void onLoggingChanged(boolean enabled) throws RemoteException;

    public static abstract class Stub extends Binder implements IPProtocolDispatcherNotification {
        private static final String DESCRIPTOR = "com.solrelio.protocoldispatcher.IPProtocolDispatcherNotification";
        static final int TRANSACTION_onApplicationActivated = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onApplicationDeactivated = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onApplicationPaused = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onApplicationResumed = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onVideoChannelReady = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onVideoChannelClosed = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onLoggingChanged = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPProtocolDispatcherNotification asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPProtocolDispatcherNotification) {
                return (IPProtocolDispatcherNotification) iin;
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
            if (code < TRANSACTION_onApplicationActivated || code > TRANSACTION_onLoggingChanged) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onApplicationActivated:
                    onApplicationActivated(data.readInt());
                    break;
                case TRANSACTION_onApplicationDeactivated:
                    onApplicationDeactivated();
                    break;
                case TRANSACTION_onApplicationPaused:
                    onApplicationPaused();
                    break;
                case TRANSACTION_onApplicationResumed:
                    onApplicationResumed();
                    break;
                case TRANSACTION_onVideoChannelReady:
                    onVideoChannelReady();
                    break;
                case TRANSACTION_onVideoChannelClosed:
                    onVideoChannelClosed();
                    break;
                default:
                    onLoggingChanged(data.readInt() != 0);
                    break;
            }
            return true;
        }

        private static class Proxy implements IPProtocolDispatcherNotification {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void send(int code, int arg, boolean hasArg) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (hasArg) {
                        data.writeInt(arg);
                    }
                    mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onApplicationActivated(int sessionID) throws RemoteException {
                send(TRANSACTION_onApplicationActivated, sessionID, true);
            }

            @Override
            public void onApplicationDeactivated() throws RemoteException {
                send(TRANSACTION_onApplicationDeactivated, 0, false);
            }

            @Override
            public void onApplicationPaused() throws RemoteException {
                send(TRANSACTION_onApplicationPaused, 0, false);
            }

            @Override
            public void onApplicationResumed() throws RemoteException {
                send(TRANSACTION_onApplicationResumed, 0, false);
            }

            @Override
            public void onVideoChannelReady() throws RemoteException {
                send(TRANSACTION_onVideoChannelReady, 0, false);
            }

            @Override
            public void onVideoChannelClosed() throws RemoteException {
                send(TRANSACTION_onVideoChannelClosed, 0, false);
            }

            @Override
            public void onLoggingChanged(boolean enabled) throws RemoteException {
                send(TRANSACTION_onLoggingChanged, enabled ? 1 : 0, true);
            }
        }
    }
}
