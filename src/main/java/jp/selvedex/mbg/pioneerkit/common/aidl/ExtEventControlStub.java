/*
 * Server-side binder for ExtEventControl: an abstract Binder whose onTransact decodes each
 * incoming call by transaction code, checks the interface token, reads the arguments from the
 * Parcel and calls the matching abstract method that a concrete subclass provides. asInterface
 * turns a received IBinder into an ExtEventControl, returning the local object directly when one
 * is registered and otherwise an ExtEventControlProxy wrapping the binder. Transaction codes and
 * argument layouts form a wire contract with the sending side, so both must change together.
 */
package jp.selvedex.mbg.pioneerkit.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class ExtEventControlStub extends Binder implements ExtEventControl {

    /**
     * Interface token: callers write it first in each request, enforceInterface compares against
     * it, and attachInterface registers it for queryLocalInterface lookups.
     */
    private static final String DESCRIPTOR = "jp.selvedex.mbg.pioneerkit.common.aidl.IExtEventControl";

    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION and do not follow the declaration order in
     * ExtEventControl (release is +21, for example); renumbering any of them breaks any sender
     * still using the old values.
     */
    static final int TRANSACTION_setState = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_sendMotionEvent = IBinder.FIRST_CALL_TRANSACTION+1;
    static final int TRANSACTION_sendKeyEvent = IBinder.FIRST_CALL_TRANSACTION+2;
    static final int TRANSACTION_postMotionEvent = IBinder.FIRST_CALL_TRANSACTION+3;
    static final int TRANSACTION_setParkingInfo = IBinder.FIRST_CALL_TRANSACTION+4;
    static final int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION+5;
    static final int TRANSACTION_setLocation = IBinder.FIRST_CALL_TRANSACTION+6;
    static final int TRANSACTION_setTimeout = IBinder.FIRST_CALL_TRANSACTION+7;
    static final int TRANSACTION_setVisible = IBinder.FIRST_CALL_TRANSACTION+8;
    static final int TRANSACTION_setDeviceSpec = IBinder.FIRST_CALL_TRANSACTION+9;
    static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION+10;
    static final int TRANSACTION_setPriority = IBinder.FIRST_CALL_TRANSACTION+11;
    static final int TRANSACTION_sendBytes = IBinder.FIRST_CALL_TRANSACTION+12;
    static final int TRANSACTION_sendTouchEvent = IBinder.FIRST_CALL_TRANSACTION+13;
    static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION+14;
    static final int TRANSACTION_writeBytes = IBinder.FIRST_CALL_TRANSACTION+15;
    static final int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION+16;
    static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION+17;
    static final int TRANSACTION_resume = IBinder.FIRST_CALL_TRANSACTION+18;
    static final int TRANSACTION_setMuted = IBinder.FIRST_CALL_TRANSACTION+19;
    static final int TRANSACTION_setSize = IBinder.FIRST_CALL_TRANSACTION+20;
    static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION+21;
    static final int TRANSACTION_setActive = IBinder.FIRST_CALL_TRANSACTION+22;
    static final int TRANSACTION_setForeground = IBinder.FIRST_CALL_TRANSACTION+23;
    static final int TRANSACTION_sendRawBytes = IBinder.FIRST_CALL_TRANSACTION+24;

    /**
     * Construct the stub and attach it to the interface.
     */
    public ExtEventControlStub() {
        // Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is what
        // makes asInterface skip the proxy for in-process callers.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IExtEventControl interface,
     * generating a proxy if needed.
     */
    public static ExtEventControl asInterface(IBinder obj) {
        // A null binder yields null rather than a proxy, so callers must check the result.
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // The instanceof check makes sure the object registered under this token really implements
        // ExtEventControl before casting.
        if (((iin != null) && (iin instanceof ExtEventControl))) {
            return ((ExtEventControl) iin);
        }
        // Otherwise calls are wrapped in an ExtEventControlProxy around the raw binder.
        return new ExtEventControlProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers the framework's descriptor query by writing DESCRIPTOR to the reply; this is
            // the only case here that writes to reply.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_setState:
                // enforceInterface throws SecurityException unless the request starts with
                // DESCRIPTOR, and reading the token also moves past it, so every case calls it
                // before reading arguments.
                data.enforceInterface(DESCRIPTOR);
                this.setState(data.readInt());
                break;
            case TRANSACTION_release:
                data.enforceInterface(DESCRIPTOR);
                this.release();
                break;
            case TRANSACTION_sendMotionEvent:
                data.enforceInterface(DESCRIPTOR);
                // Nullable-parcelable layout: an int flag that is non-zero when an event follows,
                // then the event, then an int for processed. Java evaluates arguments left to
                // right, so the event is read before the boolean; with data [1, event, 0] the call
                // becomes sendMotionEvent(event, false), and with [0, 1] it becomes
                // sendMotionEvent(null, true).
                this.sendMotionEvent(data.readInt()!=0 ? MotionEvent.CREATOR.createFromParcel(data) : null,
                        data.readInt()!=0);
                break;
            case TRANSACTION_sendKeyEvent:
                data.enforceInterface(DESCRIPTOR);
                this.sendKeyEvent(data.readInt()!=0 ? KeyEvent.CREATOR.createFromParcel(data) : null,
                        data.readInt()!=0);
                break;
            case TRANSACTION_postMotionEvent:
                data.enforceInterface(DESCRIPTOR);
                this.postMotionEvent(data.readInt()!=0 ? MotionEvent.CREATOR.createFromParcel(data) : null,
                        data.readInt()!=0);
                break;
            case TRANSACTION_setParkingInfo:
                data.enforceInterface(DESCRIPTOR);
                // Same flag-then-object layout; createFromParcel returns Object, hence the cast to
                // ExtParkingInfo.
                this.setParkingInfo(data.readInt()!=0 ? (ExtParkingInfo) ExtParkingInfo.CREATOR.createFromParcel(data) : null);
                break;
            case TRANSACTION_setEnabled:
                data.enforceInterface(DESCRIPTOR);
                // Booleans travel as ints, and any non-zero value means true.
                this.setEnabled(data.readInt()!=0);
                break;
            case TRANSACTION_setLocation:
                data.enforceInterface(DESCRIPTOR);
                this.setLocation(data.readInt()!=0 ? (ExtLocationInfo) ExtLocationInfo.CREATOR.createFromParcel(data) : null);
                break;
            case TRANSACTION_setTimeout:
                data.enforceInterface(DESCRIPTOR);
                this.setTimeout(data.readInt());
                break;
            case TRANSACTION_setVisible:
                data.enforceInterface(DESCRIPTOR);
                this.setVisible(data.readInt()!=0);
                break;
            case TRANSACTION_setDeviceSpec:
                data.enforceInterface(DESCRIPTOR);
                this.setDeviceSpec(data.readInt()!=0 ? (ExtDeviceSpecInfoIner) ExtDeviceSpecInfoIner.CREATOR.createFromParcel(data) : null);
                break;
            case TRANSACTION_start:
                data.enforceInterface(DESCRIPTOR);
                this.start();
                break;
            case TRANSACTION_setPriority:
                data.enforceInterface(DESCRIPTOR);
                this.setPriority(data.readInt());
                break;
            case TRANSACTION_sendBytes:
                data.enforceInterface(DESCRIPTOR);
                // createByteArray reads a length followed by that many bytes.
                this.sendBytes(data.createByteArray());
                break;
            case TRANSACTION_sendTouchEvent:
                data.enforceInterface(DESCRIPTOR);
                this.sendTouchEvent(data.readInt()!=0 ? MotionEvent.CREATOR.createFromParcel(data) : null);
                break;
            case TRANSACTION_stop:
                data.enforceInterface(DESCRIPTOR);
                this.stop();
                break;
            case TRANSACTION_writeBytes:
                data.enforceInterface(DESCRIPTOR);
                this.writeBytes(data.createByteArray());
                break;
            case TRANSACTION_sendData:
                data.enforceInterface(DESCRIPTOR);
                // The type byte is read before the array, so the sender must write them in that
                // order.
                this.sendData(data.readByte(), data.createByteArray());
                break;
            case TRANSACTION_pause:
                data.enforceInterface(DESCRIPTOR);
                this.pause();
                break;
            case TRANSACTION_resume:
                data.enforceInterface(DESCRIPTOR);
                this.resume();
                break;
            case TRANSACTION_setMuted:
                data.enforceInterface(DESCRIPTOR);
                this.setMuted(data.readInt()!=0);
                break;
            case TRANSACTION_setSize:
                data.enforceInterface(DESCRIPTOR);
                // Left-to-right evaluation makes the first int width and the second height.
                this.setSize(data.readInt(), data.readInt());
                break;
            case TRANSACTION_setActive:
                data.enforceInterface(DESCRIPTOR);
                this.setActive(data.readInt()!=0);
                break;
            case TRANSACTION_setForeground:
                data.enforceInterface(DESCRIPTOR);
                this.setForeground(data.readInt()!=0);
                break;
            case TRANSACTION_sendRawBytes:
                data.enforceInterface(DESCRIPTOR);
                this.sendRawBytes(data.createByteArray());
                break;
            default:
                // Unknown codes fall through to Binder, which handles the framework's built-in
                // transactions and otherwise returns false.
                return super.onTransact(code, data, reply, flags);
        }
        // Every handled call returns true with an empty reply, so callers get no result values
        // from these methods.
        return true;
    }
}
