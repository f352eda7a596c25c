package com.solrelio.protocoldispatcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callbacks of the private dispatcher interface: the control channel to the head unit and video
 * channel errors. All calls are one-way.
 */
public interface IPProtocolDispatcherPrivateNotification extends IInterface {
    void onControlChannelReady() throws RemoteException;

    void onControlChannelClosed() throws RemoteException;

    void onControlMessageReceived(byte[] data) throws RemoteException;

    void onVideoChannelError(EVideoChannelError error, int processId, String info) throws RemoteException;

    public static abstract class Stub extends Binder implements IPProtocolDispatcherPrivateNotification {
        private static final String DESCRIPTOR = "com.solrelio.protocoldispatcher.IPProtocolDispatcherPrivateNotification";
        static final int TRANSACTION_onControlChannelReady = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onControlChannelClosed = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onControlMessageReceived = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onVideoChannelError = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPProtocolDispatcherPrivateNotification asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPProtocolDispatcherPrivateNotification) {
                return (IPProtocolDispatcherPrivateNotification) iin;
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
                case TRANSACTION_onControlChannelReady:
                    data.enforceInterface(DESCRIPTOR);
                    onControlChannelReady();
                    return true;
                case TRANSACTION_onControlChannelClosed:
                    data.enforceInterface(DESCRIPTOR);
                    onControlChannelClosed();
                    return true;
                case TRANSACTION_onControlMessageReceived:
                    data.enforceInterface(DESCRIPTOR);
                    onControlMessageReceived(data.createByteArray());
                    return true;
                case TRANSACTION_onVideoChannelError: {
                    data.enforceInterface(DESCRIPTOR);
                    int e = data.readInt();
                    EVideoChannelError error = e < 0 ? null : EVideoChannelError.values()[e];
                    int pid = data.readInt();
                    onVideoChannelError(error, pid, data.readString());
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPProtocolDispatcherPrivateNotification {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void send(int code, Parcel data) throws RemoteException {
                try {
                    mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onControlChannelReady() throws RemoteException {
                send(TRANSACTION_onControlChannelReady, start());
            }

            @Override
            public void onControlChannelClosed() throws RemoteException {
                send(TRANSACTION_onControlChannelClosed, start());
            }

            @Override
            public void onControlMessageReceived(byte[] message) throws RemoteException {
                Parcel data = start();
                data.writeByteArray(message);
                send(TRANSACTION_onControlMessageReceived, data);
            }

            @Override
            public void onVideoChannelError(EVideoChannelError error, int processId, String info) throws RemoteException {
                Parcel data = start();
                data.writeInt(error == null ? -1 : error.ordinal());
                data.writeInt(processId);
                data.writeString(info);
                send(TRANSACTION_onVideoChannelError, data);
            }
        }
    }
}
