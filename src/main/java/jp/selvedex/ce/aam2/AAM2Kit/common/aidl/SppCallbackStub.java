package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Receiving side of IExtEventControl, implemented by a client app. onTransact reads each call in
 * the order ExtEventControlProxy writes it (codes 1 to 25).
 */
public abstract class SppCallbackStub extends Binder implements IExtEventControl
{
	static final String DESCRIPTOR = "jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl";

	public SppCallbackStub()
	{
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Null for a null binder, the object itself in its own process, else a proxy.
	 */
	public static IExtEventControl asInterface(IBinder binder)
	{
		if (binder == null)
			return null;
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof IExtEventControl)
			return (IExtEventControl) local;
		return new ExtEventControlProxy(binder);
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}

	private static MotionEvent readMotion(Parcel data)
	{
		return data.readInt() != 0 ? MotionEvent.CREATOR.createFromParcel(data) : null;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		if (code == INTERFACE_TRANSACTION) {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		if (code < 1 || code > 25)
			return super.onTransact(code, data, reply, flags);
		data.enforceInterface(DESCRIPTOR);
		switch (code) {
		case 1: onConnectStatus(data.readInt()); break;
		case 2: { MotionEvent e = readMotion(data); sendMotionEvent(e, data.readInt() != 0); break; }
		case 3: {
			KeyEvent k = data.readInt() != 0 ? KeyEvent.CREATOR.createFromParcel(data) : null;
			dispatchKeyEvent(k, data.readInt() != 0);
			break;
		}
		case 4: { MotionEvent e = readMotion(data); sendMotionEventDelayed(e, data.readInt() != 0); break; }
		case 5: setParkingInfo(data.readInt() != 0 ? (AAM2ParkingInfo) AAM2ParkingInfo.CREATOR.createFromParcel(data) : null); break;
		case 6: onParking(data.readInt() != 0); break;
		case 7: onLocation(data.readInt() != 0 ? (AAM2LocationIner) AAM2LocationIner.CREATOR.createFromParcel(data) : null); break;
		case 8: onStatus(data.readInt()); break;
		case 9: setMute(data.readInt() != 0); break;
		case 10: onDeviceSpec(data.readInt() != 0 ? (AAM2DeviceSpecInfoIner) AAM2DeviceSpecInfoIner.CREATOR.createFromParcel(data) : null); break;
		case 11: onAdvancedModeOff(); break;
		case 12: onRemoteCtrlInfo(data.readInt()); break;
		case 13: onBlob(data.createByteArray()); break;
		case 14: sendTouchEvent(readMotion(data)); break;
		case 15: onAppNameRequest(); break;
		case 16: onPayload(data.createByteArray()); break;
		case 17: { byte type = data.readByte(); onRawData(type, data.createByteArray()); break; }
		case 18: pause(); break;
		case 19: resume(); break;
		case 20: onVrRecognition(data.readInt() != 0); break;
		case 21: { int x = data.readInt(); onVrReply(x, data.readInt()); break; }
		case 22: onVrTerminate(); break;
		case 23: onParkingChanged(data.readInt() != 0); break;
		case 24: onPlaying(data.readInt() != 0); break;
		default: onData(data.createByteArray()); break;
		}
		return true;
	}
}
