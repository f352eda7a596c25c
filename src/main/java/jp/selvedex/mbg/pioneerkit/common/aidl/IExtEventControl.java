/*
 * Carries one-way event notifications across a Binder connection: input events, parking, location,
 * authentication, HDMI, app-mode and remote-control events, raw byte payloads, voice-recognition
 * replies and drive or parking-switch state. A sender gets a Proxy from Stub.asInterface. Each
 * Proxy method writes the interface token and its arguments into a Parcel and sends it with a
 * fixed transaction code. On the receiving side, Stub.onTransact switches on that code, checks the
 * token, reads the arguments back in the same order and calls the matching abstract method that a
 * subclass implements. Both sides must share DESCRIPTOR, the TRANSACTION_ numbers and each
 * argument order, and no call returns data.
 */
package jp.selvedex.mbg.pioneerkit.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Each method maps to one TRANSACTION_ constant in Stub. Those constants, not the order of the
 * declarations here, decide which call arrives. All methods return void because the Proxy never
 * asks for a reply.
 */
public interface IExtEventControl extends IInterface
{
    /**
     * 端末制御関連
     */
    void valueChanged(int appNo) throws RemoteException;

    /**
     * A null event is sent as a zero marker and arrives as null, so implementations must accept
     * null. The sync flag is passed through unchanged as a 1/0 int, and the same holds for
     * deliverKeyEvent and deliverTrackBallEvent.
     */
    void deliverMotionEvent(MotionEvent event, boolean sync) throws RemoteException;

    void deliverKeyEvent(KeyEvent key, boolean sync) throws RemoteException;

    void deliverTrackBallEvent(MotionEvent event, boolean sync) throws RemoteException;

    void onReceiveParkingInfo(ExtParkingInfo info) throws RemoteException;
    
    void onBooleanReceiveParkingInfo(boolean isApproach) throws RemoteException;

    void onReceiveLocationInfo(ExtLocationInfo extLocationInfo) throws RemoteException;

    void onReceiveAuthenInfo(int state) throws RemoteException;
    
    void onBooleanReceiveHDMIInfo(boolean eco) throws RemoteException;

    void onStartAdvancedAppMode(ExtDeviceSpecInfoIner extDeviceSpecInfo) throws RemoteException;

    void onStopAdvancedAppMode() throws RemoteException;
    
    void onReceiveRemoteCtrl(int keycode) throws RemoteException;
    
    /**
     * Byte arrays travel whole, with their length. A null array is encoded with a negative length
     * and arrives as null, while an empty array arrives empty.
     */
    void onReceiveInfo(byte [] info) throws RemoteException;
    
    void onTouchCoordinates(MotionEvent motionEvent) throws RemoteException;
    
    void onReceiveAppNameRequest() throws RemoteException;
    
    void onReceiveTrackInfoSettingRequest(byte [] info) throws RemoteException;
    
    /**
     * The single byte is written before the array and read back in that order, so swapping the
     * parameters on only one side would misread both values.
     */
    void onReceiveTrackInfoRequest(byte firstLine, byte [] secondLine) throws RemoteException;
    
    void onStartFocus() throws RemoteException;
    
    void onStopFocus() throws RemoteException;
    
    /**
     * 音声認識関連
     */
    void onBooleanReceiveVRStateInfo(boolean protocolversion) throws RemoteException;
    
    void onReceiveVRReply(int state, int result) throws RemoteException;
    
    void onReceiveVRTerminate() throws RemoteException;
    
    void onReceiveDriveStopping(boolean driveState) throws RemoteException;
    
    void onReceiveParkingSwitch(boolean parkingSwitchState) throws RemoteException;
    
    void onReceiveSpecificData(byte [] data) throws RemoteException;
    
    /**
     * Local Stub Implementation class.
     */
	public static abstract class Stub extends Binder implements IExtEventControl
    {
	    /**
	     * Written first into every outgoing Parcel, checked by enforceInterface on arrival, and
	     * used as the key for queryLocalInterface. Both processes must therefore hold the
	     * identical string.
	     */
	    private static final String DESCRIPTOR = "jp.selvedex.mbg.pioneerkit.common.aidl.IExtEventControl";
	
	    /**
	     * attachInterface registers this object under DESCRIPTOR, which lets asInterface in the
	     * same process find it and skip marshalling.
	     */
	    public Stub()
	    {
	        this.attachInterface(this, DESCRIPTOR);
	    }
	
	    /**
	     * Returns null for a null binder, the Stub itself when the binder lives in this process,
	     * and otherwise a new Proxy that marshals every call. With the local object, calls run
	     * directly on the caller's thread instead of being queued one-way.
	     */
	    public static IExtEventControl asInterface(IBinder obj)
	    {
	        if ((obj == null)) {
	            return null;
	        }
	        IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
	        // The instanceof test stops an unrelated object registered under the same descriptor
	        // from being cast; such a binder falls through to a Proxy instead.
	        if (((iin != null) && (iin instanceof IExtEventControl))) {
	            return ((IExtEventControl) iin);
	        }
	        return new Proxy(obj);
	    }
	
	    /**
	     * The Stub is itself the Binder, so this same object is what gets handed to the other
	     * side.
	     */
	    public IBinder asBinder()
	    {
	        return this;
	    }
	
	    /**
	     * For calls from another process this runs on a binder thread, so implementations must not
	     * assume the main thread. It returns true for every code listed and passes any other code
	     * to Binder.
	     */
	    @Override
	    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	    {
	        switch (code)
	        {
	            // Answers the descriptor query. This is the only case that writes to reply, since
	            // every other call arrives one-way with nothing to answer.
	            case INTERFACE_TRANSACTION:
	            {
	                reply.writeString(DESCRIPTOR);
	                return true;
	            }
	        
	            case TRANSACTION_valueChanged:
	            {
	                // enforceInterface must be the first read. It consumes the token the Proxy
	                // wrote first and throws SecurityException when the token is not DESCRIPTOR,
	                // so no method runs for a mismatched caller.
	                data.enforceInterface(DESCRIPTOR);
	                int _arg0;
	                _arg0 = data.readInt();
	                this.valueChanged(_arg0);
	                return true;
	            }
	
	            case TRANSACTION_deliverMotionEvent:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                MotionEvent _arg0;
	                // An int marker precedes each Parcelable: nonzero means the object follows,
	                // zero means null. With a null event the Proxy writes 0, so nothing is
	                // unparceled and the next int read is the sync flag.
	                if ((0 != data.readInt())) {
	                    _arg0 = MotionEvent.CREATOR.createFromParcel(data);
	                } else {
	                    _arg0 = null;
	                }
	                boolean _arg1;
	                // Booleans travel as ints, and any nonzero value reads as true, matching the
	                // Proxy's 1 for true and 0 for false.
	                _arg1 = (0 != data.readInt());
	                this.deliverMotionEvent(_arg0, _arg1);
	                return true;
	            }
	
	            case TRANSACTION_deliverKeyEvent:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                KeyEvent _arg0;
	                if ((0 != data.readInt())) {
	                    // KeyEvent uses the same marker scheme. Its CREATOR reads exactly the
	                    // fields KeyEvent.writeToParcel wrote on the sending side.
	                    _arg0 = KeyEvent.CREATOR.createFromParcel(data);
	                } else {
	                    _arg0 = null;
	                }
	                boolean _arg1;
	                _arg1 = (0 != data.readInt());
	                this.deliverKeyEvent(_arg0, _arg1);
	                return true;
	            }
	
	            case TRANSACTION_deliverTrackBallEvent:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                MotionEvent _arg0;
	                // Trackball events share the MotionEvent format and differ from
	                // deliverMotionEvent only by transaction code. Mixing up the two constants
	                // would route trackball input to the motion handler.
	                if ((0 != data.readInt())) {
	                    _arg0 = MotionEvent.CREATOR.createFromParcel(data);
	                } else {
	                    _arg0 = null;
	                }
	                boolean _arg1;
	                _arg1 = (0 != data.readInt());
	                this.deliverTrackBallEvent(_arg0, _arg1);
	                return true;
	            }
	
	            case TRANSACTION_onReceiveParkingInfo:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                ExtParkingInfo _arg0;
	                // ExtParkingInfo is rebuilt by its own CREATOR. That CREATOR and the class's
	                // writeToParcel must stay in step, because this case reads nothing else that
	                // could detect a mismatch.
	                if ((0 != data.readInt())) {
	                    _arg0 = (ExtParkingInfo) ExtParkingInfo.CREATOR.createFromParcel(data);
	                } else {
	                    _arg0 = null;
	                }
	                this.onReceiveParkingInfo(_arg0);
	                return true;
	            }
	            
	            case TRANSACTION_onBooleanReceiveParkingInfo:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                boolean _arg0;
	                // The boolean flag arrives as an int, with nonzero read as true.
	                _arg0 = (0 != data.readInt());
	                this.onBooleanReceiveParkingInfo(_arg0);
	                return true;
	            }

	            case TRANSACTION_onReceiveLocationInfo:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                ExtLocationInfo _arg0;
	                // Same marker scheme as the other Parcelables; a null location from the sender
	                // reaches onReceiveLocationInfo as null.
	                if ((0 != data.readInt())) {
	                    _arg0 = (ExtLocationInfo) ExtLocationInfo.CREATOR.createFromParcel(data);
	                } else {
	                    _arg0 = null;
	                }
	                this.onReceiveLocationInfo(_arg0);
	                return true;
	            }

	            case TRANSACTION_onReceiveAuthenInfo:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                int _arg0;
	                // The int state is passed through unchanged; its values are not range-checked
	                // here.
	                _arg0 = data.readInt();
	                this.onReceiveAuthenInfo(_arg0);
	                return true;
	            }

				case TRANSACTION_onBooleanReceiveHDMIInfo: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0;
					// The HDMI flag arrives as an int, with nonzero read as true.
					_arg0 = (0 != data.readInt());
					this.onBooleanReceiveHDMIInfo(_arg0);
					return true;
				}
	                
	            case TRANSACTION_onStartAdvancedAppMode:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                ExtDeviceSpecInfoIner _arg0;
	                // Same marker scheme; a null spec info reaches onStartAdvancedAppMode as null.
	                if ((0 != data.readInt())) {
	                    _arg0 = (ExtDeviceSpecInfoIner) ExtDeviceSpecInfoIner.CREATOR.createFromParcel(data);
	                } else {
	                    _arg0 = null;
	                }
	                this.onStartAdvancedAppMode(_arg0);
	                return true;
	            }

	            case TRANSACTION_onStopAdvancedAppMode:
	            {
	                // For calls without arguments only the token is sent, so the body just checks
	                // it and calls through. onStopAdvancedAppMode, onReceiveAppNameRequest,
	                // onStartFocus, onStopFocus and onReceiveVRTerminate all follow this shape.
	                data.enforceInterface(DESCRIPTOR);
	                this.onStopAdvancedAppMode();
	                return true;
	            }
	            
	            case TRANSACTION_onReceiveRemoteCtrl:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                int _arg0;
	                // The remote-control key code is read as a raw int and passed on without
	                // mapping.
	                _arg0 = data.readInt();
	                this.onReceiveRemoteCtrl(_arg0);
	                return true;
	            }
	            
	            case TRANSACTION_onReceiveInfo:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                byte [] _arg0;
	                // createByteArray returns a fresh array, or null when the sender passed null.
	                _arg0 = data.createByteArray();
	                this.onReceiveInfo(_arg0);
	                return true;
	            }
	            
	            case TRANSACTION_onTouchCoordinates:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                MotionEvent _arg0;
	                if ((0 != data.readInt())) {
	                    _arg0 = MotionEvent.CREATOR.createFromParcel(data);
	                } else {
	                    _arg0 = null;
	                }
	                this.onTouchCoordinates(_arg0);
	                return true;
	            }
	            
	            case TRANSACTION_onReceiveAppNameRequest:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                this.onReceiveAppNameRequest();
	                return true;
	            }
	            case TRANSACTION_onReceiveTrackInfoSettingRequest:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                byte [] _arg0;
	                _arg0 = data.createByteArray();
	                this.onReceiveTrackInfoSettingRequest(_arg0);
	                return true;
	            }
	            case TRANSACTION_onReceiveTrackInfoRequest:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                byte _arg0;
	                byte [] _arg1;
	                // The byte is read before the array because the Proxy writes them in that
	                // order.
	                _arg0 = data.readByte();
	                _arg1 = data.createByteArray();
	                this.onReceiveTrackInfoRequest(_arg0,_arg1);
	                return true;
	            }
	            case TRANSACTION_onStartFocus:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                this.onStartFocus();
	                return true;
	            }
	            case TRANSACTION_onStopFocus:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                this.onStopFocus();
	                return true;
	            }
	            
	            /**
	             * 音声認識関連
	             */
	            case TRANSACTION_onReceiveVRTerminate:
	            {
	                // The switch order differs from the code numbers (VRTerminate is offset 21,
	                // VRStateInfo offset 19). This is harmless because cases match by value.
	                data.enforceInterface(DESCRIPTOR);
	                this.onReceiveVRTerminate();
	                return true;
	            }
	            
	            case TRANSACTION_onBooleanReceiveVRStateInfo:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                boolean _arg0;
	                _arg0 = (0 != data.readInt());
	                this.onBooleanReceiveVRStateInfo(_arg0);
	                return true;
	            }
	            
	            case TRANSACTION_onReceiveVRReply:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                int _arg0;
	                int _arg1;
	                // state is read first and the second int is handed over as result. The Proxy
	                // names the same value reason, but only its position matters.
	                _arg0 = data.readInt();
	                _arg1 = data.readInt();
	                this.onReceiveVRReply(_arg0,_arg1);
	                return true;
	            }
	            
	            case TRANSACTION_onReceiveDriveStopping:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                boolean _arg0;
	                _arg0 = (0 != data.readInt());
	                // Drive-stopping state arrives as an int, with nonzero read as true.
	                this.onReceiveDriveStopping(_arg0);
	                return true;
	            }
	            
	            case TRANSACTION_onReceiveParkingSwitch:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                boolean _arg0;
	                _arg0 = (0 != data.readInt());
	                // Parking-switch state arrives as an int, with nonzero read as true.
	                this.onReceiveParkingSwitch(_arg0);
	                return true;
	            }
	            
	            case TRANSACTION_onReceiveSpecificData:
	            {
	                data.enforceInterface(DESCRIPTOR);
	                byte [] _arg0;
	                // Same array decoding as onReceiveInfo. Only the transaction code decides
	                // which handler receives the bytes.
	                _arg0 = data.createByteArray();
	                this.onReceiveSpecificData(_arg0);
	                return true;
	            }
	        }
	        // Codes not listed here go to Binder's default handling, which returns false for codes
	        // it does not recognise.
	        return super.onTransact(code, data, reply, flags);
	    }
	
	    /**
	     * Codes start at FIRST_CALL_TRANSACTION, which is 1, so valueChanged is 1 and
	     * onReceiveSpecificData is 25. Both processes must use the same numbers, or a call lands
	     * on the wrong case and reads its arguments with the wrong layout.
	     */
	    static final int TRANSACTION_valueChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
	    
	    static final int TRANSACTION_deliverMotionEvent = (IBinder.FIRST_CALL_TRANSACTION + 1);	
	    
	    static final int TRANSACTION_deliverKeyEvent = (IBinder.FIRST_CALL_TRANSACTION + 2);
	    
	    static final int TRANSACTION_deliverTrackBallEvent = (IBinder.FIRST_CALL_TRANSACTION + 3);
	    
	    static final int TRANSACTION_onReceiveParkingInfo = (IBinder.FIRST_CALL_TRANSACTION + 4);  
	    
	    static final int TRANSACTION_onBooleanReceiveParkingInfo = (IBinder.FIRST_CALL_TRANSACTION + 5);
	
	    static final int TRANSACTION_onReceiveLocationInfo = (IBinder.FIRST_CALL_TRANSACTION + 6);

	    static final int TRANSACTION_onReceiveAuthenInfo = (IBinder.FIRST_CALL_TRANSACTION + 7);
	
	    static final int TRANSACTION_onBooleanReceiveHDMIInfo = (IBinder.FIRST_CALL_TRANSACTION + 8);

	    static final int TRANSACTION_onStartAdvancedAppMode = (IBinder.FIRST_CALL_TRANSACTION + 9);
	    
	    static final int TRANSACTION_onStopAdvancedAppMode = (IBinder.FIRST_CALL_TRANSACTION + 10);
	    
	    static final int TRANSACTION_onReceiveRemoteCtrl = (IBinder.FIRST_CALL_TRANSACTION + 11);
	    
	    static final int TRANSACTION_onReceiveInfo = (IBinder.FIRST_CALL_TRANSACTION + 12);
	    
	    static final int TRANSACTION_onTouchCoordinates = (IBinder.FIRST_CALL_TRANSACTION + 13);
	    
	    static final int TRANSACTION_onReceiveAppNameRequest = (IBinder.FIRST_CALL_TRANSACTION + 14);
	    
	    static final int TRANSACTION_onReceiveTrackInfoSettingRequest = (IBinder.FIRST_CALL_TRANSACTION + 15);
	    
	    static final int TRANSACTION_onReceiveTrackInfoRequest = (IBinder.FIRST_CALL_TRANSACTION + 16);
	    
	    static final int TRANSACTION_onStartFocus = (IBinder.FIRST_CALL_TRANSACTION + 17);
	    
	    static final int TRANSACTION_onStopFocus = (IBinder.FIRST_CALL_TRANSACTION + 18);
	    
	    /**
	     * 音声認識関連
	     */
	    static final int TRANSACTION_onBooleanReceiveVRStateInfo = (IBinder.FIRST_CALL_TRANSACTION + 19);
	    
	    static final int TRANSACTION_onReceiveVRReply = (IBinder.FIRST_CALL_TRANSACTION + 20);
	    
	    static final int TRANSACTION_onReceiveVRTerminate = (IBinder.FIRST_CALL_TRANSACTION + 21);
	    
	    static final int TRANSACTION_onReceiveDriveStopping = (IBinder.FIRST_CALL_TRANSACTION + 22);
	    
	    static final int TRANSACTION_onReceiveParkingSwitch = (IBinder.FIRST_CALL_TRANSACTION + 23);
	    
	    /**
	     * This is the highest offset in use. Renumbering any existing constant would put this side
	     * out of step with a peer built with the old values.
	     */
	    static final int TRANSACTION_onReceiveSpecificData = (IBinder.FIRST_CALL_TRANSACTION + 24);

		/**
		 * 
		 * Proxy that forwards calls to a remote binder as one-way transactions.
		 *
		 */
	    private static class Proxy implements IExtEventControl
	    {
		    /**
		     * Binder handle of the receiving side. Every call goes through its transact, and
		     * asBinder hands back this handle rather than the Proxy itself.
		     */
		    private IBinder mRemote;
		
		    Proxy(IBinder remote)
		    {
		        mRemote = remote;
		    }
		
		    public IBinder asBinder()
		    {
		        return mRemote;
		    }
		
		    /**
		     * Reports the same descriptor the Stub checks, without making a remote call.
		     */
		    public String getInterfaceDescriptor()
		    {
		        return Stub.DESCRIPTOR;
		    }
		
		    /**
		     * 端末制御関連
		     */
		    public void valueChanged(int appNo) throws RemoteException
		    {
		        // Parcels come from a shared pool. The finally block returns this one even when
		        // transact throws, so a failed call does not keep it out of the pool.
		        Parcel _data = Parcel.obtain();
		        try {
		            // The token is written first because the receiving case calls enforceInterface
		            // before reading anything else.
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            _data.writeInt(appNo);
		            // FLAG_ONEWAY with a null reply Parcel means transact returns without waiting
		            // for valueChanged to run, and exceptions thrown by the receiver are not
		            // reported back. A dead remote can still raise RemoteException here.
		            mRemote.transact(Stub.TRANSACTION_valueChanged, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    
		    public void deliverMotionEvent(MotionEvent event, boolean sync) throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            // Writes 1 and then the event, or 0 alone for null. This is the marker the
		            // Stub reads before deciding whether to unparcel.
		            if ((event != null)) {
		                _data.writeInt(1);
		                event.writeToParcel(_data, 0);
		            } else {
		                _data.writeInt(0);
		            }
		            // The boolean goes after the optional event, so the Stub reads it after the
		            // marker and any event data.
		            _data.writeInt(((sync) ? (1) : (0)));
		            mRemote.transact(Stub.TRANSACTION_deliverMotionEvent, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }

		    public void deliverKeyEvent(KeyEvent key, boolean sync) throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            if ((key != null)) {
		                _data.writeInt(1);
		                // Flag 0 requests a plain write. The KeyEvent fields land right after the
		                // marker, where the Stub's KeyEvent.CREATOR expects them.
		                key.writeToParcel(_data, 0);
		            } else {
		                _data.writeInt(0);
		            }
		            _data.writeInt(((sync) ? (1) : (0)));
		            mRemote.transact(Stub.TRANSACTION_deliverKeyEvent, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }

		    public void deliverTrackBallEvent(MotionEvent event, boolean sync) throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            if ((event != null)) {
		                _data.writeInt(1);
		                event.writeToParcel(_data, 0);
		            } else {
		                _data.writeInt(0);
		            }
		            _data.writeInt(((sync) ? (1) : (0)));
		            mRemote.transact(Stub.TRANSACTION_deliverTrackBallEvent, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }

		    public void onReceiveParkingInfo(ExtParkingInfo info) throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            if ((info != null)) {
		                _data.writeInt(1);
		                // ExtParkingInfo writes its own fields. They must match what the CREATOR
		                // used in the Stub reads back.
		                info.writeToParcel(_data, 0);
		            } else {
		                _data.writeInt(0);
		            }
		            mRemote.transact(Stub.TRANSACTION_onReceiveParkingInfo, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    
			public void onBooleanReceiveParkingInfo(boolean isApproach) throws RemoteException {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            // The approach flag is sent as 1 or 0.
		            _data.writeInt(((isApproach) ? (1) : (0)));
		            mRemote.transact(Stub.TRANSACTION_onBooleanReceiveParkingInfo, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
			}

		    public void onReceiveLocationInfo(ExtLocationInfo extLocationInfo) throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            if ((extLocationInfo != null)) {
		                _data.writeInt(1);
		                // Same marker-then-object layout as the other Parcelable arguments.
		                extLocationInfo.writeToParcel(_data, 0);
		            } else {
		                _data.writeInt(0);
		            }
		            mRemote.transact(Stub.TRANSACTION_onReceiveLocationInfo, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }

		    public void onReceiveAuthenInfo(int state) throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            _data.writeInt(state);
		            mRemote.transact(Stub.TRANSACTION_onReceiveAuthenInfo, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    
		    /**
		     * The parameter name differs from the interface's, which does not matter: only the
		     * written 1/0 value and its position reach the Stub.
		     */
		    public void onBooleanReceiveHDMIInfo(boolean State) throws RemoteException {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            _data.writeInt(((State) ? (1) : (0)));
		            mRemote.transact(Stub.TRANSACTION_onBooleanReceiveHDMIInfo, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }

		    public void onStartAdvancedAppMode(ExtDeviceSpecInfoIner extDeviceSpecInfo) throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            if ((extDeviceSpecInfo != null)) {
		                _data.writeInt(1);
		                // Flag 0 requests a plain write of the spec info after its presence
		                // marker.
		                extDeviceSpecInfo.writeToParcel(_data, 0);
		            } else {
		                _data.writeInt(0);
		            }
		            mRemote.transact(Stub.TRANSACTION_onStartAdvancedAppMode, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }

		    public void onStopAdvancedAppMode() throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            // Only the token is written; the Stub's case reads nothing more.
		            mRemote.transact(Stub.TRANSACTION_onStopAdvancedAppMode, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    
		    public void onReceiveRemoteCtrl(int keycode) throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            // The key code is sent as a raw int, with no conversion on this side.
		            _data.writeInt(keycode);
		            mRemote.transact(Stub.TRANSACTION_onReceiveRemoteCtrl, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    
		    public void onReceiveInfo(byte [] info) throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            // writeByteArray stores the length and the bytes, or a negative length for
		            // null, which the Stub's createByteArray turns back into null.
		            _data.writeByteArray(info);
		            mRemote.transact(Stub.TRANSACTION_onReceiveInfo, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    
		    public void onTouchCoordinates(MotionEvent motionEvent) throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            if ((motionEvent != null)) {
		                _data.writeInt(1);
		                // The touch event uses the same presence marker, but no sync flag follows
		                // it.
		                motionEvent.writeToParcel(_data, 0);
		            } else {
		                _data.writeInt(0);
		            }
		            mRemote.transact(Stub.TRANSACTION_onTouchCoordinates, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    
		    public void onReceiveAppNameRequest() throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            mRemote.transact(Stub.TRANSACTION_onReceiveAppNameRequest, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    public void onReceiveTrackInfoSettingRequest(byte [] info) throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            _data.writeByteArray(info);
		            mRemote.transact(Stub.TRANSACTION_onReceiveTrackInfoSettingRequest, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    public void onReceiveTrackInfoRequest(byte firstLine, byte [] secondLine) throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            // The byte goes before the array, matching the reading order in onTransact.
		            _data.writeByte(firstLine);
		            _data.writeByteArray(secondLine);
		            mRemote.transact(Stub.TRANSACTION_onReceiveTrackInfoRequest, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    public void onStartFocus() throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            mRemote.transact(Stub.TRANSACTION_onStartFocus, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    public void onStopFocus() throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            mRemote.transact(Stub.TRANSACTION_onStopFocus, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }

		    public void onBooleanReceiveVRStateInfo(boolean State) throws RemoteException {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            // The state is sent as 1 or 0 and read back as nonzero-is-true.
		            _data.writeInt(((State) ? (1) : (0)));
		            mRemote.transact(Stub.TRANSACTION_onBooleanReceiveVRStateInfo, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    
		    public void onReceiveVRReply(int state, int reason) throws RemoteException {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            // state then reason. The Stub reads them in this order and passes reason as
		            // its second argument, named result there.
		            _data.writeInt(state);
		            _data.writeInt(reason);
		            mRemote.transact(Stub.TRANSACTION_onReceiveVRReply, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    
		    public void onReceiveVRTerminate() throws RemoteException {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            mRemote.transact(Stub.TRANSACTION_onReceiveVRTerminate, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    
		    public void onReceiveDriveStopping(boolean State) throws RemoteException {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            // Drive-stopping state is encoded as 1 or 0.
		            _data.writeInt(((State) ? (1) : (0)));
		            mRemote.transact(Stub.TRANSACTION_onReceiveDriveStopping, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    
		    public void onReceiveParkingSwitch(boolean State) throws RemoteException {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            // Parking-switch state is encoded as 1 or 0.
		            _data.writeInt(((State) ? (1) : (0)));
		            mRemote.transact(Stub.TRANSACTION_onReceiveParkingSwitch, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
		    
		    public void onReceiveSpecificData(byte [] info) throws RemoteException
		    {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(Stub.DESCRIPTOR);
		            // Same array encoding as onReceiveInfo; only the transaction code tells the
		            // receiver which handler gets the bytes.
		            _data.writeByteArray(info);
		            mRemote.transact(Stub.TRANSACTION_onReceiveSpecificData, _data, null, FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }
		    }
	    }
    }
}
