package jp.selvedex.mbg.pioneerkit.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Proxy side of ExtEventControl: writes the interface token and the arguments in the order
 * ExtEventControlStub.onTransact reads them, and sends each call one-way.
 */
class ExtEventControlProxy implements ExtEventControl {

    private static final String DESCRIPTOR = "jp.selvedex.mbg.pioneerkit.common.aidl.IExtEventControl";

    private IBinder remote;

    ExtEventControlProxy(IBinder remote) {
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

    private static void writeObject(Parcel data, Parcelable value) {
        if (value != null) {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    private void send(int code, Parcel data) throws RemoteException {
        try {
            remote.transact(code, data, null, Binder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    private void sendInt(int code, int value) throws RemoteException {
        Parcel data = begin();
        data.writeInt(value);
        send(code, data);
    }

    private void sendEvent(int code, Parcelable event, boolean processed) throws RemoteException {
        Parcel data = begin();
        writeObject(data, event);
        data.writeInt(processed ? 1 : 0);
        send(code, data);
    }

    private void sendArray(int code, byte[] bytes) throws RemoteException {
        Parcel data = begin();
        data.writeByteArray(bytes);
        send(code, data);
    }

    @Override
    public void setState(int state) throws RemoteException {
        sendInt(ExtEventControlStub.TRANSACTION_setState, state);
    }

    @Override
    public void release() throws RemoteException {
        send(ExtEventControlStub.TRANSACTION_release, begin());
    }

    @Override
    public void sendMotionEvent(MotionEvent event, boolean processed) throws RemoteException {
        sendEvent(ExtEventControlStub.TRANSACTION_sendMotionEvent, event, processed);
    }

    @Override
    public void sendKeyEvent(KeyEvent event, boolean processed) throws RemoteException {
        sendEvent(ExtEventControlStub.TRANSACTION_sendKeyEvent, event, processed);
    }

    @Override
    public void postMotionEvent(MotionEvent event, boolean processed) throws RemoteException {
        sendEvent(ExtEventControlStub.TRANSACTION_postMotionEvent, event, processed);
    }

    @Override
    public void setParkingInfo(ExtParkingInfo evt) throws RemoteException {
        Parcel data = begin();
        writeObject(data, evt);
        send(ExtEventControlStub.TRANSACTION_setParkingInfo, data);
    }

    @Override
    public void setEnabled(boolean enabled) throws RemoteException {
        sendInt(ExtEventControlStub.TRANSACTION_setEnabled, enabled ? 1 : 0);
    }

    @Override
    public void setLocation(ExtLocationInfo location) throws RemoteException {
        Parcel data = begin();
        writeObject(data, location);
        send(ExtEventControlStub.TRANSACTION_setLocation, data);
    }

    @Override
    public void setTimeout(int timeout) throws RemoteException {
        sendInt(ExtEventControlStub.TRANSACTION_setTimeout, timeout);
    }

    @Override
    public void setVisible(boolean visible) throws RemoteException {
        sendInt(ExtEventControlStub.TRANSACTION_setVisible, visible ? 1 : 0);
    }

    @Override
    public void setDeviceSpec(ExtDeviceSpecInfoIner devicespecinfo) throws RemoteException {
        Parcel data = begin();
        writeObject(data, devicespecinfo);
        send(ExtEventControlStub.TRANSACTION_setDeviceSpec, data);
    }

    @Override
    public void start() throws RemoteException {
        send(ExtEventControlStub.TRANSACTION_start, begin());
    }

    @Override
    public void setPriority(int priority) throws RemoteException {
        sendInt(ExtEventControlStub.TRANSACTION_setPriority, priority);
    }

    @Override
    public void sendBytes(byte[] bytes) throws RemoteException {
        sendArray(ExtEventControlStub.TRANSACTION_sendBytes, bytes);
    }

    @Override
    public void sendTouchEvent(MotionEvent event) throws RemoteException {
        Parcel data = begin();
        writeObject(data, event);
        send(ExtEventControlStub.TRANSACTION_sendTouchEvent, data);
    }

    @Override
    public void stop() throws RemoteException {
        send(ExtEventControlStub.TRANSACTION_stop, begin());
    }

    @Override
    public void sendData(byte dataType, byte[] bytes) throws RemoteException {
        Parcel data = begin();
        data.writeByte(dataType);
        data.writeByteArray(bytes);
        send(ExtEventControlStub.TRANSACTION_sendData, data);
    }

    @Override
    public void writeBytes(byte[] bytes) throws RemoteException {
        sendArray(ExtEventControlStub.TRANSACTION_writeBytes, bytes);
    }

    @Override
    public void pause() throws RemoteException {
        send(ExtEventControlStub.TRANSACTION_pause, begin());
    }

    @Override
    public void resume() throws RemoteException {
        send(ExtEventControlStub.TRANSACTION_resume, begin());
    }

    @Override
    public void setMuted(boolean muted) throws RemoteException {
        sendInt(ExtEventControlStub.TRANSACTION_setMuted, muted ? 1 : 0);
    }

    @Override
    public void setSize(int width, int height) throws RemoteException {
        Parcel data = begin();
        data.writeInt(width);
        data.writeInt(height);
        send(ExtEventControlStub.TRANSACTION_setSize, data);
    }

    @Override
    public void setActive(boolean active) throws RemoteException {
        sendInt(ExtEventControlStub.TRANSACTION_setActive, active ? 1 : 0);
    }

    @Override
    public void setForeground(boolean active) throws RemoteException {
        sendInt(ExtEventControlStub.TRANSACTION_setForeground, active ? 1 : 0);
    }

    @Override
    public void sendRawBytes(byte[] bytes) throws RemoteException {
        sendArray(ExtEventControlStub.TRANSACTION_sendRawBytes, bytes);
    }
}
