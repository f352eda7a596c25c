/*
 * Client-side Binder proxy that turns each IExtEventControl call into a one-way transaction on the
 * wrapped IBinder. Every method obtains a Parcel, writes the interface token and its arguments,
 * and calls transact with its own code, no reply Parcel and FLAG_ONEWAY. It then recycles the
 * Parcel in finally, so the Parcel goes back to the pool even when transact throws. Each code from
 * 1 to 25 belongs to exactly one method, and the receiver must read the token and arguments in the
 * same order. Nullable objects are preceded by a 1 or 0 marker, and booleans travel as 1 or 0
 * ints.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

class ExtEventControlProxy implements IExtEventControl
{
	/**
	 * The only state. Every method sends through it, so it must be non-null.
	 */
	private IBinder remote;
	
	ExtEventControlProxy(IBinder remote)
	{
		this.remote = remote;
	}
	
	/**
	 * Returning the wrapped binder lets code that holds this proxy recover the original remote
	 * object.
	 */
	@Override
	public IBinder asBinder()
	{
		return remote;
	}

	@Override
	public void dispatchKeyEvent(KeyEvent event, boolean enabled)
			throws RemoteException
	{
		// A Parcel taken from the pool; the try/finally below recycles it exactly once.
		Parcel _data = Parcel.obtain();
		
		try {
			// The token lets the receiver check the interface descriptor before reading arguments.
			// The same string is used in every method here.
			_data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
			
			// A marker of 1 followed by the event, or 0 alone for null, tells the receiver whether
			// an event follows.
			if (event != null) {
				_data.writeInt(1);
				event.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			
			// The flag follows the event, so the receiver reads it only after unflattening the
			// event.
			_data.writeInt(enabled ? 1 : 0);
			
            // Code 3. With FLAG_ONEWAY the call returns once the data is queued and does not wait
            // for the callee, so no reply is expected.
            remote.transact(3, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
	}


	/**
	 * Same layout as sendMotionEvent without the trailing flag, sent with code 14.
	 */
	@Override
	public void sendTouchEvent(MotionEvent event) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		
		try {
			_data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
			
			if (event != null) {
				_data.writeInt(1);
				event.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			
            remote.transact(14, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
	}


	/**
	 * Sends the marker, the event and then the flag as code 2. sendMotionEventDelayed uses an
	 * identical layout and differs only by code 4, so swapping the two codes would swap how the
	 * receiver treats them.
	 */
	@Override
	public void sendMotionEvent(MotionEvent event, boolean enabled)
			throws RemoteException
	{
		Parcel _data = Parcel.obtain();
	
		try {
			_data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
			
			if (event != null) {
				_data.writeInt(1);
				event.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			
			_data.writeInt(enabled ? 1 : 0);
			
            remote.transact(2, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
	}


	/**
	 * Sends the marker and then the thirteen values from AAM2DeviceSpecInfoIner.writeToParcel, as
	 * code 10. The receiver must read them in that writer's order.
	 */
	@Override
	public void onDeviceSpec(AAM2DeviceSpecInfoIner info) throws RemoteException {
		
        Parcel _data = Parcel.obtain();
     
        try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
			if (info != null) {
				_data.writeInt(1);
				
				info.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
            
			remote.transact(10, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
	}

	/**
	 * Sends the marker and then the location fields as code 7. The receiver reads them in the
	 * order AAM2LocationInerCreator uses.
	 */
	@Override
	public void onLocation(AAM2LocationIner location) throws RemoteException {
		
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
			if (location != null) {
				_data.writeInt(1);
				
				location.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			
            remote.transact(7, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
		
	}
	
	/**
	 * Sends the marker and then the parking info as code 5. AAM2ParkingInfoCreator reads the info
	 * back as two ints.
	 */
	@Override
	public void setParkingInfo(AAM2ParkingInfo info) throws RemoteException {
		
        Parcel _data = Parcel.obtain();
        
        try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
			if (info != null) {
				_data.writeInt(1);
				
				info.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			
			remote.transact(5, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
	}
	
	
	/**
	 * Sends a single 1 or 0 int after the token, as code 6.
	 */
	@Override
	public void onParking(boolean value) throws RemoteException {
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
            _data.writeInt(value ? 1 : 0);
            
			remote.transact(6, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
		
	}
	
	/**
	 * writeByteArray writes the length before the bytes, so the receiver gets the array size
	 * first. Code 13.
	 */
	@Override
	public void onBlob(byte[] array) throws RemoteException {
		Parcel _data = Parcel.obtain();
		
		try {
			_data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
            _data.writeByteArray(array);
            
			remote.transact(13, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }		
	}
	
	/**
	 * Same layout as sendMotionEvent: the marker, mononkenvent, then the flag. Only the code
	 * differs.
	 */
	@Override
	public void sendMotionEventDelayed(MotionEvent mononkenvent, boolean enabled) throws RemoteException {
		Parcel _data = Parcel.obtain();
		
		try {
			_data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
			if (mononkenvent != null) {
				_data.writeInt(1);
				
				mononkenvent.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			
			_data.writeInt(enabled ? 1 : 0);
            
			remote.transact(4, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }		
	}
	
	/**
	 * Sends state as a 1 or 0 int, code 9.
	 */
	@Override
	public void setMute(boolean state) throws RemoteException {
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
         
            _data.writeInt(state ? 1 : 0);
			
            remote.transact(9, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
	}

	/**
	 * Sends the mode int unchanged, code 1.
	 */
	@Override
	public void onConnectStatus(int mode) throws RemoteException {
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
            _data.writeInt(mode);
			
            remote.transact(1, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
	}
	

	/**
	 * Sends the token only, code 11, so the receiver must not try to read any argument.
	 */
	@Override
	public void onAdvancedModeOff() throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            remote.transact(11, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
	}
	
	/**
	 * Sends the token only, code 15. Because the call is one-way, nothing comes back through it.
	 */
	@Override
	public void onAppNameRequest() throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            remote.transact(15, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }		
	}
	
	/**
	 * Sends the token only, code 18; resume uses code 19.
	 */
	@Override
	public void pause() throws RemoteException 
	{
		Parcel _data = Parcel.obtain();

		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            remote.transact(18, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }		
	}
	
	/**
	 * Sends hidden as a 1 or 0 int, code 23.
	 */
	@Override
	public void onParkingChanged(boolean hidden) throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
            // parameter
            _data.writeInt(hidden ? 1 : 0);
            
            remote.transact(23, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }		
	}
	
	/**
	 * Sends locked as a 1 or 0 int, code 20.
	 */
	@Override
	public void onVrRecognition(boolean locked) throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
            // parameter
            _data.writeInt(locked ? 1 : 0);
            
            remote.transact(20, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }		
	}
	
	/**
	 * Sends enabled as a 1 or 0 int, code 24.
	 */
	@Override
	public void onPlaying(boolean enabled) throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
            // parameter
            _data.writeInt(enabled ? 1 : 0);
            
            remote.transact(24, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }		
	}
	
	/**
	 * Sends status unchanged, code 8.
	 */
	@Override
	public void onStatus(int status) throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
            // parameter
            _data.writeInt(status);
            
            remote.transact(8, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }				
	}
	
	/**
	 * Uses the same length-prefixed byte array layout as onBlob and onData. The three are told
	 * apart only by their codes 13, 16 and 25; this one is 16.
	 */
	@Override
	public void onPayload(byte[] payload) throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
            // parameter
            _data.writeByteArray(payload);
            
            remote.transact(16, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }				
	}
	
	/**
	 * Sends the byte array as code 25.
	 */
	@Override
	public void onData(byte[] data) throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
            // parameter
            _data.writeByteArray(data);
            
            remote.transact(25, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }								
	}
	
	/**
	 * Sends the token only, code 19, the counterpart of pause.
	 */
	@Override
	public void resume() throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            remote.transact(19, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }				
	}
	
	/**
	 * type is written before the array, so the receiver must read the byte first. Code 17.
	 */
	@Override
	public void onRawData(byte type, byte[] payload) throws RemoteException {
		
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
            _data.writeByte(type);
            _data.writeByteArray(payload);
            
            remote.transact(17, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }		
	}
	
	/**
	 * Sends mode unchanged, code 12.
	 */
	@Override
	public void onRemoteCtrlInfo(int mode) throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
            // parameter
            _data.writeInt(mode);
            
            remote.transact(12, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }				
	}
	
	/**
	 * Sends x and then y as two ints, code 21.
	 */
	@Override
	public void onVrReply(int x, int y) throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            
            // parameter
            _data.writeInt(x);
            _data.writeInt(y);
            
            remote.transact(21, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }				
	}
	
	/**
	 * Sends the token only, code 22.
	 */
	@Override
	public void onVrTerminate() throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
		
		try {
            _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
            remote.transact(22, _data, null, Binder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }				
	}
}
