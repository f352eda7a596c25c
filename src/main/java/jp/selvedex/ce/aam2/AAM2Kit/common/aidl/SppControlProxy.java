package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client side of IExtScreenService for a service in another process: each call writes the
 * descriptor and its arguments in the order SppControlStub reads them, and waits for the reply.
 */
class SppControlProxy implements IExtScreenService {
    private static final String DESCRIPTOR = "jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl";
    private final IBinder remote;

    SppControlProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private Parcel begin() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /** Sends the call; the returned reply is past its exception header and must be recycled. */
    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } catch (RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    @Override
    public boolean hasPermission(String permission, String tag) throws RemoteException {
        Parcel _data = begin();
        _data.writeString(permission);
        _data.writeString(tag);
        Parcel reply = call(SppControlStub.TRANSACTION_hasPermission, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public boolean checkPermission(String permission, String tag) throws RemoteException {
        Parcel _data = begin();
        _data.writeString(permission);
        _data.writeString(tag);
        Parcel reply = call(SppControlStub.TRANSACTION_checkPermission, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public boolean checkPermissionFor(String permission, String tag, String key) throws RemoteException {
        Parcel _data = begin();
        _data.writeString(permission);
        _data.writeString(tag);
        _data.writeString(key);
        Parcel reply = call(SppControlStub.TRANSACTION_checkPermissionFor, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public boolean hasPermissionFor(String permission, String tag, String key) throws RemoteException {
        Parcel _data = begin();
        _data.writeString(permission);
        _data.writeString(tag);
        _data.writeString(key);
        Parcel reply = call(SppControlStub.TRANSACTION_hasPermissionFor, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public boolean isReady() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_isReady, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public boolean isAvailable() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_isAvailable, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public void setAvailable(boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setAvailable, _data);
        reply.recycle();
    }

    @Override
    public boolean isRunning() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_isRunning, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public boolean isBusy() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_isBusy, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public boolean isActive() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_isActive, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public boolean isConnected() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_isConnected, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public boolean isPaused() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_isPaused, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public boolean isInitialized() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_isInitialized, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public int getState() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_getState, _data);
        int r = reply.readInt();
        reply.recycle();
        return r;
    }

    @Override
    public void setEnabled(boolean enable) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(enable ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setEnabled, _data);
        reply.recycle();
    }

    @Override
    public void setEnabledFor(boolean enable, String tag) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(enable ? 1 : 0);
        _data.writeString(tag);
        Parcel reply = call(SppControlStub.TRANSACTION_setEnabledFor, _data);
        reply.recycle();
    }

    @Override
    public void deleteName(String name) throws RemoteException {
        Parcel _data = begin();
        _data.writeString(name);
        Parcel reply = call(SppControlStub.TRANSACTION_deleteName, _data);
        reply.recycle();
    }

    @Override
    public boolean isSticky() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_isSticky, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public void setSource(String package_name) throws RemoteException {
        Parcel _data = begin();
        _data.writeString(package_name);
        Parcel reply = call(SppControlStub.TRANSACTION_setSource, _data);
        reply.recycle();
    }

    @Override
    public boolean hasSource(String name) throws RemoteException {
        Parcel _data = begin();
        _data.writeString(name);
        Parcel reply = call(SppControlStub.TRANSACTION_isPackageAllowed, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public void flush() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_flush, _data);
        reply.recycle();
    }

    @Override
    public void unregisterAll() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_unregisterAll, _data);
        reply.recycle();
    }

    @Override
    public void attachListener(IExtEventControl ec, String tag) throws RemoteException {
        Parcel _data = begin();
        _data.writeStrongBinder(ec == null ? null : ec.asBinder());
        _data.writeString(tag);
        Parcel reply = call(SppControlStub.TRANSACTION_attachListener, _data);
        reply.recycle();
    }

    @Override
    public void detachListener(IExtEventControl ec, String tag) throws RemoteException {
        Parcel _data = begin();
        _data.writeStrongBinder(ec == null ? null : ec.asBinder());
        _data.writeString(tag);
        Parcel reply = call(SppControlStub.TRANSACTION_detachListener, _data);
        reply.recycle();
    }

    @Override
    public void addListener(IExtEventControl ec, String tag) throws RemoteException {
        Parcel _data = begin();
        _data.writeStrongBinder(ec == null ? null : ec.asBinder());
        _data.writeString(tag);
        Parcel reply = call(SppControlStub.TRANSACTION_addListener, _data);
        reply.recycle();
    }

    @Override
    public void removeListener(IExtEventControl ec, String tag) throws RemoteException {
        Parcel _data = begin();
        _data.writeStrongBinder(ec == null ? null : ec.asBinder());
        _data.writeString(tag);
        Parcel reply = call(SppControlStub.TRANSACTION_removeListener, _data);
        reply.recycle();
    }

    @Override
    public void setScreenMode(int mode) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(mode);
        Parcel reply = call(SppControlStub.TRANSACTION_setScreenMode, _data);
        reply.recycle();
    }

    @Override
    public void clearScreenMode(int mode) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(mode);
        Parcel reply = call(SppControlStub.TRANSACTION_clearScreenMode, _data);
        reply.recycle();
    }

    @Override
    public boolean isModeSupported(int mode) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(mode);
        Parcel reply = call(SppControlStub.TRANSACTION_isModeSupported, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public void setHighlight(boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setHighlight, _data);
        reply.recycle();
    }

    @Override
    public void setRepeat(boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setRepeat, _data);
        reply.recycle();
    }

    @Override
    public void setCompact(boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setCompact, _data);
        reply.recycle();
    }

    @Override
    public void setAnimated(boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setAnimated, _data);
        reply.recycle();
    }

    @Override
    public boolean isValidMode(int mode) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(mode);
        Parcel reply = call(SppControlStub.TRANSACTION_isValidMode, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public void setCredentials(String username, String password, String token) throws RemoteException {
        Parcel _data = begin();
        _data.writeString(username);
        _data.writeString(password);
        _data.writeString(token);
        Parcel reply = call(SppControlStub.TRANSACTION_setCredentials, _data);
        reply.recycle();
    }

    @Override
    public void setTracking(boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setTracking, _data);
        reply.recycle();
    }

    @Override
    public boolean isTracking() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_isTracking, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public void setFrozen(boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setFrozen, _data);
        reply.recycle();
    }

    @Override
    public void setMuted(boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setMuted, _data);
        reply.recycle();
    }

    @Override
    public void setAuxFlag(boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setSilent, _data);
        reply.recycle();
    }

    @Override
    public void setDebug(boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setDebug, _data);
        reply.recycle();
    }

    @Override
    public void sendCommand(byte type, byte[] data) throws RemoteException {
        Parcel _data = begin();
        _data.writeByte(type);
        _data.writeByteArray(data);
        Parcel reply = call(SppControlStub.TRANSACTION_sendCommand, _data);
        reply.recycle();
    }

    @Override
    public void sendRawData(byte[] data) throws RemoteException {
        Parcel _data = begin();
        _data.writeByteArray(data);
        Parcel reply = call(SppControlStub.TRANSACTION_sendBuffer, _data);
        reply.recycle();
    }

    @Override
    public void sendData(byte[] data) throws RemoteException {
        Parcel _data = begin();
        _data.writeByteArray(data);
        Parcel reply = call(SppControlStub.TRANSACTION_sendData, _data);
        reply.recycle();
    }

    @Override
    public void setTimeout(long value, boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeLong(value);
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setTimeout, _data);
        reply.recycle();
    }

    @Override
    public void setDelay(long value, boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeLong(value);
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setDelay, _data);
        reply.recycle();
    }

    @Override
    public List getSupportedApps() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_getHistory, _data);
        List r = reply.createStringArrayList();
        reply.recycle();
        return r;
    }

    @Override
    public List getListenerPackages() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_getItems, _data);
        List r = reply.createStringArrayList();
        reply.recycle();
        return r;
    }

    @Override
    public int getCount() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_getCount, _data);
        int r = reply.readInt();
        reply.recycle();
        return r;
    }

    @Override
    public void startService() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_startService, _data);
        reply.recycle();
    }

    @Override
    public void stopService() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_stopService, _data);
        reply.recycle();
    }

    @Override
    public void setNamedFlag(String name, boolean value) throws RemoteException {
        Parcel _data = begin();
        _data.writeString(name);
        _data.writeInt(value ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setNamedFlag, _data);
        reply.recycle();
    }

    @Override
    public void setNamedInt(String name, int value) throws RemoteException {
        Parcel _data = begin();
        _data.writeString(name);
        _data.writeInt(value);
        Parcel reply = call(SppControlStub.TRANSACTION_setNamedInt, _data);
        reply.recycle();
    }

    @Override
    public void setName(String name) throws RemoteException {
        Parcel _data = begin();
        _data.writeString(name);
        Parcel reply = call(SppControlStub.TRANSACTION_setName, _data);
        reply.recycle();
    }

    @Override
    public boolean isSupported(String feature) throws RemoteException {
        Parcel _data = begin();
        _data.writeString(feature);
        Parcel reply = call(SppControlStub.TRANSACTION_isSupported, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public boolean isSeekable(String feature) throws RemoteException {
        Parcel _data = begin();
        _data.writeString(feature);
        Parcel reply = call(SppControlStub.TRANSACTION_hasFeature, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public void setVisible(boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setVisible, _data);
        reply.recycle();
    }

    @Override
    public void setLocked(boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setLocked, _data);
        reply.recycle();
    }

    @Override
    public void runBackgroundTask() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_release, _data);
        reply.recycle();
    }

    @Override
    public String getVersion() throws RemoteException {
        Parcel _data = begin();
        Parcel reply = call(SppControlStub.TRANSACTION_getVersion, _data);
        String r = reply.readString();
        reply.recycle();
        return r;
    }

    @Override
    public String getProperty(String name) throws RemoteException {
        Parcel _data = begin();
        _data.writeString(name);
        Parcel reply = call(SppControlStub.TRANSACTION_getProperty, _data);
        String r = reply.readString();
        reply.recycle();
        return r;
    }

    @Override
    public void tryEnable(boolean flag) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(flag ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_setAutoStart, _data);
        reply.recycle();
    }

    @Override
    public boolean requestFlagChange(boolean enable) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(enable ? 1 : 0);
        Parcel reply = call(SppControlStub.TRANSACTION_tryEnable, _data);
        boolean r = reply.readInt() != 0;
        reply.recycle();
        return r;
    }

    @Override
    public void setBrightness(int value) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(value);
        Parcel reply = call(SppControlStub.TRANSACTION_setBrightness, _data);
        reply.recycle();
    }

    @Override
    public void registerCallback(IBinder binder) throws RemoteException {
        Parcel _data = begin();
        _data.writeStrongBinder(binder);
        Parcel reply = call(SppControlStub.TRANSACTION_registerCallback, _data);
        reply.recycle();
    }

    @Override
    public void registerClient(IBinder binder, String type) throws RemoteException {
        Parcel _data = begin();
        _data.writeStrongBinder(binder);
        _data.writeString(type);
        Parcel reply = call(SppControlStub.TRANSACTION_registerClient, _data);
        reply.recycle();
    }
}
