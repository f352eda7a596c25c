package jp.selvedex.mbg.pioneerkit.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder stub of ExtService: onTransact unpacks each call for the subclass (ExtServiceBinder in
 * the service), and asInterface gives clients a Proxy that parcels the arguments in the same order.
 */
public abstract class ExtServiceStub extends Binder implements ExtService {

    static final String DESCRIPTOR = "jp.selvedex.mbg.pioneerkit.common.aidl.ExtService";

    static final int TRANSACTION_addDeniedApp = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_adjustServiceValue = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_appendLog = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_authenticate = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getAppName = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_getLoggerStatus = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_getLoggerStatusText = IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_getNotificationOnOff = IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_getPendingList = IBinder.FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_getRegisteredPackages = IBinder.FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_isAamVrEnabled = IBinder.FIRST_CALL_TRANSACTION + 10;
    static final int TRANSACTION_isAdvancedAppAllowed = IBinder.FIRST_CALL_TRANSACTION + 11;
    static final int TRANSACTION_isAutoStartBoot = IBinder.FIRST_CALL_TRANSACTION + 12;
    static final int TRANSACTION_isAvAppCtrlAllowed = IBinder.FIRST_CALL_TRANSACTION + 13;
    static final int TRANSACTION_isBottomEnabled = IBinder.FIRST_CALL_TRANSACTION + 14;
    static final int TRANSACTION_isCurrentPackage = IBinder.FIRST_CALL_TRANSACTION + 15;
    static final int TRANSACTION_isLoggerActive = IBinder.FIRST_CALL_TRANSACTION + 16;
    static final int TRANSACTION_isOptionEnabled = IBinder.FIRST_CALL_TRANSACTION + 17;
    static final int TRANSACTION_isRemoteAllowed = IBinder.FIRST_CALL_TRANSACTION + 18;
    static final int TRANSACTION_isRemoteMode = IBinder.FIRST_CALL_TRANSACTION + 19;
    static final int TRANSACTION_isSpecEnabled = IBinder.FIRST_CALL_TRANSACTION + 20;
    static final int TRANSACTION_isTopEnabled = IBinder.FIRST_CALL_TRANSACTION + 21;
    static final int TRANSACTION_isTopKeyEnabled = IBinder.FIRST_CALL_TRANSACTION + 22;
    static final int TRANSACTION_notifyAppActivated = IBinder.FIRST_CALL_TRANSACTION + 23;
    static final int TRANSACTION_notifyAppName = IBinder.FIRST_CALL_TRANSACTION + 24;
    static final int TRANSACTION_notifyAppTerminated = IBinder.FIRST_CALL_TRANSACTION + 25;
    static final int TRANSACTION_notifyKind = IBinder.FIRST_CALL_TRANSACTION + 26;
    static final int TRANSACTION_notifyPluginPortrait = IBinder.FIRST_CALL_TRANSACTION + 27;
    static final int TRANSACTION_onAppFocusChanged = IBinder.FIRST_CALL_TRANSACTION + 28;
    static final int TRANSACTION_onKeyEventHandled = IBinder.FIRST_CALL_TRANSACTION + 29;
    static final int TRANSACTION_onMotionEventHandled = IBinder.FIRST_CALL_TRANSACTION + 30;
    static final int TRANSACTION_registerAppFocusCallback = IBinder.FIRST_CALL_TRANSACTION + 31;
    static final int TRANSACTION_registerAppName = IBinder.FIRST_CALL_TRANSACTION + 32;
    static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 33;
    static final int TRANSACTION_registerMessenger = IBinder.FIRST_CALL_TRANSACTION + 34;
    static final int TRANSACTION_registerRemoteCallback = IBinder.FIRST_CALL_TRANSACTION + 35;
    static final int TRANSACTION_requestModelInfoSave = IBinder.FIRST_CALL_TRANSACTION + 36;
    static final int TRANSACTION_resetAuthentication = IBinder.FIRST_CALL_TRANSACTION + 37;
    static final int TRANSACTION_resetLogger = IBinder.FIRST_CALL_TRANSACTION + 38;
    static final int TRANSACTION_sendAppExitQuery = IBinder.FIRST_CALL_TRANSACTION + 39;
    static final int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 40;
    static final int TRANSACTION_sendCurrentAppQuery = IBinder.FIRST_CALL_TRANSACTION + 41;
    static final int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION + 42;
    static final int TRANSACTION_sendPacket = IBinder.FIRST_CALL_TRANSACTION + 43;
    static final int TRANSACTION_setAppAuthorized = IBinder.FIRST_CALL_TRANSACTION + 44;
    static final int TRANSACTION_setAppStateFlag = IBinder.FIRST_CALL_TRANSACTION + 45;
    static final int TRANSACTION_setAutoStartBoot = IBinder.FIRST_CALL_TRANSACTION + 46;
    static final int TRANSACTION_setControlFlag = IBinder.FIRST_CALL_TRANSACTION + 47;
    static final int TRANSACTION_setLoggerEnabled = IBinder.FIRST_CALL_TRANSACTION + 48;
    static final int TRANSACTION_setModeChangePending = IBinder.FIRST_CALL_TRANSACTION + 49;
    static final int TRANSACTION_setNotificationOnOff = IBinder.FIRST_CALL_TRANSACTION + 50;
    static final int TRANSACTION_setOptionEnabled = IBinder.FIRST_CALL_TRANSACTION + 51;
    static final int TRANSACTION_setPluginPortrait = IBinder.FIRST_CALL_TRANSACTION + 52;
    static final int TRANSACTION_setRequestedType = IBinder.FIRST_CALL_TRANSACTION + 53;
    static final int TRANSACTION_setSoundEnabled = IBinder.FIRST_CALL_TRANSACTION + 54;
    static final int TRANSACTION_startApplication = IBinder.FIRST_CALL_TRANSACTION + 55;
    static final int TRANSACTION_unregisterAppFocusCallback = IBinder.FIRST_CALL_TRANSACTION + 56;
    static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 57;
    static final int TRANSACTION_unregisterMessenger = IBinder.FIRST_CALL_TRANSACTION + 58;
    static final int TRANSACTION_unregisterRemoteCallback = IBinder.FIRST_CALL_TRANSACTION + 59;
    static final int TRANSACTION_updateAppMode = IBinder.FIRST_CALL_TRANSACTION + 60;
    static final int TRANSACTION_updateEnabledState = IBinder.FIRST_CALL_TRANSACTION + 61;

    public ExtServiceStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static ExtService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof ExtService) {
            return (ExtService) iin;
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
            case TRANSACTION_addDeniedApp: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = addDeniedApp(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_adjustServiceValue: {
                data.enforceInterface(DESCRIPTOR);
                adjustServiceValue(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_appendLog: {
                data.enforceInterface(DESCRIPTOR);
                appendLog(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_authenticate: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = authenticate(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_getAppName: {
                data.enforceInterface(DESCRIPTOR);
                String result = getAppName(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_getLoggerStatus: {
                data.enforceInterface(DESCRIPTOR);
                int result = getLoggerStatus();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getLoggerStatusText: {
                data.enforceInterface(DESCRIPTOR);
                String result = getLoggerStatusText();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_getNotificationOnOff: {
                data.enforceInterface(DESCRIPTOR);
                int result = getNotificationOnOff();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getPendingList: {
                data.enforceInterface(DESCRIPTOR);
                List result = getPendingList();
                reply.writeNoException();
                reply.writeList(result);
                return true;
            }
            case TRANSACTION_getRegisteredPackages: {
                data.enforceInterface(DESCRIPTOR);
                List result = getRegisteredPackages();
                reply.writeNoException();
                reply.writeList(result);
                return true;
            }
            case TRANSACTION_isAamVrEnabled: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isAamVrEnabled();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isAdvancedAppAllowed: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isAdvancedAppAllowed(data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isAutoStartBoot: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isAutoStartBoot();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isAvAppCtrlAllowed: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isAvAppCtrlAllowed(data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isBottomEnabled: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isBottomEnabled();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isCurrentPackage: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isCurrentPackage(data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isLoggerActive: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isLoggerActive();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isOptionEnabled: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isOptionEnabled();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isRemoteAllowed: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isRemoteAllowed();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isRemoteMode: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isRemoteMode();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isSpecEnabled: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isSpecEnabled();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isTopEnabled: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isTopEnabled();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isTopKeyEnabled: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isTopKeyEnabled();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_notifyAppActivated: {
                data.enforceInterface(DESCRIPTOR);
                notifyAppActivated(data.readInt());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_notifyAppName: {
                data.enforceInterface(DESCRIPTOR);
                notifyAppName(data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_notifyAppTerminated: {
                data.enforceInterface(DESCRIPTOR);
                notifyAppTerminated(data.readInt());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_notifyKind: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = notifyKind(data.readInt());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_notifyPluginPortrait: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = notifyPluginPortrait(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_onAppFocusChanged: {
                data.enforceInterface(DESCRIPTOR);
                onAppFocusChanged(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onKeyEventHandled: {
                data.enforceInterface(DESCRIPTOR);
                onKeyEventHandled(data.readLong(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onMotionEventHandled: {
                data.enforceInterface(DESCRIPTOR);
                onMotionEventHandled(data.readLong(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerAppFocusCallback: {
                data.enforceInterface(DESCRIPTOR);
                registerAppFocusCallback(ExtEventControlStub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerAppName: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = registerAppName(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_registerCallback: {
                data.enforceInterface(DESCRIPTOR);
                registerCallback(ExtEventControlStub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerMessenger: {
                data.enforceInterface(DESCRIPTOR);
                registerMessenger(data.readStrongBinder(), data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerRemoteCallback: {
                data.enforceInterface(DESCRIPTOR);
                registerRemoteCallback(ExtEventControlStub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_requestModelInfoSave: {
                data.enforceInterface(DESCRIPTOR);
                requestModelInfoSave();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_resetAuthentication: {
                data.enforceInterface(DESCRIPTOR);
                resetAuthentication();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_resetLogger: {
                data.enforceInterface(DESCRIPTOR);
                resetLogger();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendAppExitQuery: {
                data.enforceInterface(DESCRIPTOR);
                sendAppExitQuery();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendCommand: {
                data.enforceInterface(DESCRIPTOR);
                sendCommand(data.readByte(), data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendCurrentAppQuery: {
                data.enforceInterface(DESCRIPTOR);
                sendCurrentAppQuery();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendData: {
                data.enforceInterface(DESCRIPTOR);
                sendData(data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendPacket: {
                data.enforceInterface(DESCRIPTOR);
                sendPacket(data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setAppAuthorized: {
                data.enforceInterface(DESCRIPTOR);
                setAppAuthorized(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setAppStateFlag: {
                data.enforceInterface(DESCRIPTOR);
                setAppStateFlag(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setAutoStartBoot: {
                data.enforceInterface(DESCRIPTOR);
                setAutoStartBoot(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setControlFlag: {
                data.enforceInterface(DESCRIPTOR);
                setControlFlag(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setLoggerEnabled: {
                data.enforceInterface(DESCRIPTOR);
                setLoggerEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setModeChangePending: {
                data.enforceInterface(DESCRIPTOR);
                setModeChangePending(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setNotificationOnOff: {
                data.enforceInterface(DESCRIPTOR);
                setNotificationOnOff(data.readInt());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setOptionEnabled: {
                data.enforceInterface(DESCRIPTOR);
                setOptionEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setPluginPortrait: {
                data.enforceInterface(DESCRIPTOR);
                setPluginPortrait(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setRequestedType: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = setRequestedType(data.readInt());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setSoundEnabled: {
                data.enforceInterface(DESCRIPTOR);
                setSoundEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_startApplication: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = startApplication(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_unregisterAppFocusCallback: {
                data.enforceInterface(DESCRIPTOR);
                unregisterAppFocusCallback(data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregisterCallback: {
                data.enforceInterface(DESCRIPTOR);
                unregisterCallback(ExtEventControlStub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregisterMessenger: {
                data.enforceInterface(DESCRIPTOR);
                unregisterMessenger(data.readStrongBinder());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregisterRemoteCallback: {
                data.enforceInterface(DESCRIPTOR);
                unregisterRemoteCallback(data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_updateAppMode: {
                data.enforceInterface(DESCRIPTOR);
                updateAppMode(data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_updateEnabledState: {
                data.enforceInterface(DESCRIPTOR);
                updateEnabledState(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static class Proxy implements ExtService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public boolean addDeniedApp(String s, String s2, String s3) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(s);
                data.writeString(s2);
                data.writeString(s3);
                remote.transact(TRANSACTION_addDeniedApp, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void adjustServiceValue(boolean b) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(b ? 1 : 0);
                remote.transact(TRANSACTION_adjustServiceValue, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void appendLog(String s, String s2, String s3) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(s);
                data.writeString(s2);
                data.writeString(s3);
                remote.transact(TRANSACTION_appendLog, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean authenticate(String s, String s2, String s3) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(s);
                data.writeString(s2);
                data.writeString(s3);
                remote.transact(TRANSACTION_authenticate, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public String getAppName(String s) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(s);
                remote.transact(TRANSACTION_getAppName, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getLoggerStatus() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_getLoggerStatus, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public String getLoggerStatusText() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_getLoggerStatusText, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getNotificationOnOff() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_getNotificationOnOff, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public List getPendingList() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_getPendingList, data, reply, 0);
                reply.readException();
                return reply.readArrayList(getClass().getClassLoader());
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public List getRegisteredPackages() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_getRegisteredPackages, data, reply, 0);
                reply.readException();
                return reply.readArrayList(getClass().getClassLoader());
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isAamVrEnabled() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_isAamVrEnabled, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isAdvancedAppAllowed(String s) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(s);
                remote.transact(TRANSACTION_isAdvancedAppAllowed, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isAutoStartBoot() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_isAutoStartBoot, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isAvAppCtrlAllowed(String s) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(s);
                remote.transact(TRANSACTION_isAvAppCtrlAllowed, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isBottomEnabled() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_isBottomEnabled, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isCurrentPackage(String anotherString) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(anotherString);
                remote.transact(TRANSACTION_isCurrentPackage, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isLoggerActive() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_isLoggerActive, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isOptionEnabled() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_isOptionEnabled, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isRemoteAllowed() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_isRemoteAllowed, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isRemoteMode() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_isRemoteMode, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isSpecEnabled() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_isSpecEnabled, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isTopEnabled() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_isTopEnabled, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isTopKeyEnabled() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_isTopKeyEnabled, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void notifyAppActivated(int packageUID) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(packageUID);
                remote.transact(TRANSACTION_notifyAppActivated, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void notifyAppName(String s) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(s);
                remote.transact(TRANSACTION_notifyAppName, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void notifyAppTerminated(int packageUID) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(packageUID);
                remote.transact(TRANSACTION_notifyAppTerminated, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean notifyKind(int requestedType) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(requestedType);
                remote.transact(TRANSACTION_notifyKind, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean notifyPluginPortrait(boolean b) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(b ? 1 : 0);
                remote.transact(TRANSACTION_notifyPluginPortrait, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void onAppFocusChanged(boolean d) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(d ? 1 : 0);
                remote.transact(TRANSACTION_onAppFocusChanged, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void onKeyEventHandled(long n, boolean b) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeLong(n);
                data.writeInt(b ? 1 : 0);
                remote.transact(TRANSACTION_onKeyEventHandled, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void onMotionEventHandled(long n, boolean b) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeLong(n);
                data.writeInt(b ? 1 : 0);
                remote.transact(TRANSACTION_onMotionEventHandled, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void registerAppFocusCallback(ExtEventControl callback, String s) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                data.writeString(s);
                remote.transact(TRANSACTION_registerAppFocusCallback, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean registerAppName(String s, String s2) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(s);
                data.writeString(s2);
                remote.transact(TRANSACTION_registerAppName, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void registerCallback(ExtEventControl callback, String s) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                data.writeString(s);
                remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void registerMessenger(IBinder target, String key) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(target);
                data.writeString(key);
                remote.transact(TRANSACTION_registerMessenger, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void registerRemoteCallback(ExtEventControl callback, String s) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                data.writeString(s);
                remote.transact(TRANSACTION_registerRemoteCallback, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void requestModelInfoSave() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_requestModelInfoSave, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void resetAuthentication() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_resetAuthentication, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void resetLogger() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_resetLogger, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void sendAppExitQuery() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_sendAppExitQuery, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void sendCommand(byte b, byte[] array) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeByte(b);
                data.writeByteArray(array);
                remote.transact(TRANSACTION_sendCommand, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void sendCurrentAppQuery() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_sendCurrentAppQuery, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void sendData(byte[] array) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeByteArray(array);
                remote.transact(TRANSACTION_sendData, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void sendPacket(byte[] array) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeByteArray(array);
                remote.transact(TRANSACTION_sendPacket, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setAppAuthorized(boolean appAuthorized) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(appAuthorized ? 1 : 0);
                remote.transact(TRANSACTION_setAppAuthorized, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setAppStateFlag(String s, boolean c) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(s);
                data.writeInt(c ? 1 : 0);
                remote.transact(TRANSACTION_setAppStateFlag, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setAutoStartBoot(boolean b) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(b ? 1 : 0);
                remote.transact(TRANSACTION_setAutoStartBoot, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setControlFlag(boolean controlFlag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(controlFlag ? 1 : 0);
                remote.transact(TRANSACTION_setControlFlag, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setLoggerEnabled(boolean b) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(b ? 1 : 0);
                remote.transact(TRANSACTION_setLoggerEnabled, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setModeChangePending(boolean modeChangePending) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(modeChangePending ? 1 : 0);
                remote.transact(TRANSACTION_setModeChangePending, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setNotificationOnOff(int i) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(i);
                remote.transact(TRANSACTION_setNotificationOnOff, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setOptionEnabled(boolean optionEnabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(optionEnabled ? 1 : 0);
                remote.transact(TRANSACTION_setOptionEnabled, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setPluginPortrait(boolean pluginPortrait) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(pluginPortrait ? 1 : 0);
                remote.transact(TRANSACTION_setPluginPortrait, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean setRequestedType(int requestedType) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(requestedType);
                remote.transact(TRANSACTION_setRequestedType, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setSoundEnabled(boolean soundEnabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(soundEnabled ? 1 : 0);
                remote.transact(TRANSACTION_setSoundEnabled, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean startApplication(String s, String s2) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(s);
                data.writeString(s2);
                remote.transact(TRANSACTION_startApplication, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void unregisterAppFocusCallback(String s) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(s);
                remote.transact(TRANSACTION_unregisterAppFocusCallback, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void unregisterCallback(ExtEventControl obj, String item) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(obj != null ? obj.asBinder() : null);
                data.writeString(item);
                remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void unregisterMessenger(IBinder binder) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(binder);
                remote.transact(TRANSACTION_unregisterMessenger, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void unregisterRemoteCallback(String s) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(s);
                remote.transact(TRANSACTION_unregisterRemoteCallback, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void updateAppMode(String s, int n) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(s);
                data.writeInt(n);
                remote.transact(TRANSACTION_updateAppMode, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void updateEnabledState(boolean b) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(b ? 1 : 0);
                remote.transact(TRANSACTION_updateEnabledState, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
