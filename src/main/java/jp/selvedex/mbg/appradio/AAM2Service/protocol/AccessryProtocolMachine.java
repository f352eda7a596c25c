/*
 * Encodes and decodes the accessory-side binary messages exchanged with the phone, using
 * big-endian DataInputStream and DataOutputStream over byte arrays. One process-wide instance
 * comes from instance() and is dropped by destroyInstance(). Incoming payloads enter through
 * onReceiveRemoteRequest, which picks a parser by message id. Each parser checks its arguments,
 * casts the callback to AccessryProtocolCallBack and reports the decoded values through it.
 * Outgoing requests enter through onSendRemoteRequest, which picks a serializer by data.id and
 * returns the encoded bytes, or null for an unknown id or a failed write. Read errors are printed
 * and swallowed, so a short payload produces no callback.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jp.selvedex.mbg.appradio.AAM2Service.event.PPEventFactory;
import jp.selvedex.mbg.appradio.AAM2Service.event.PPMotionEvent;

/**
 * See also {@link SACProtocolMachine}
 *
 */
public class AccessryProtocolMachine extends SACProtocolMachine {

	static private AccessryProtocolMachine st_Instance = null;
	
	/**
	 * Creates the instance lazily. The method synchronizes on the class, so concurrent first calls
	 * share one object. After destroyInstance, the next call builds a new one.
	 */
	synchronized public static AccessryProtocolMachine instance() {
		if (st_Instance == null) {
			st_Instance = new AccessryProtocolMachine();
		}
		
		return st_Instance;
	}
	
	synchronized public static void destroyInstance() {
		st_Instance = null;
	}

	private AccessryProtocolMachine() {
		
	}

	/**
	 * See also {@link SACProtocolMachine#onReceiveRemoteRequest(int, byte[], SACProtocolCallBack)}
	 */
	@Override
	public void onReceiveRemoteRequest(int remoteId, byte[] data,
			SACProtocolCallBack callBack) {
		// Ids other than 0, 2 and 66 are ignored, with no callback and no error.
		switch (remoteId) {
		case 0:
			onRemoteAuth(data, callBack);
			break;
		case 2:
			onRemoteTerminate(data, callBack);
			break;
		case 66:
			onRemoteKey(data, callBack);
			break;
		}
	}

	/*
	 * event emitter in Auth CheckRow
	 */
	protected void onRemoteAuth(byte[] data, SACProtocolCallBack callBack) {
		if (callBack == null || data == null || data.length == 0)
			return;
		
		// A callback of the wrong type throws to the caller, unlike malformed data, which is
		// logged and swallowed.
		if (!(callBack instanceof AccessryProtocolCallBack)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		AccessryProtocolCallBack call = (AccessryProtocolCallBack)callBack;
		
		ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
		DataInputStream dataIn = new DataInputStream(byteIn);
		
		byte flag;
		
		try {
			flag = dataIn.readByte();
			
			// First byte 0 means auth began. First byte 1 is followed by a result byte in which
			// any nonzero value means success: {1, 0} reports failure and {1, 5} reports success.
			// Any other first byte is ignored.
			if(flag == 0) {
				call.onRemoteAuthBegin();
			}
			else if (flag == 1){
				flag = dataIn.readByte();
				call.onRemoteAuthEnd(flag == 0? false: true);
			}
			
		} catch (IOException e) {
			// A payload of {1} alone reaches end-of-stream on the second read and lands here, so
			// no callback fires.
			e.printStackTrace();
		}		
	}

	/*
	 * event emitter in Terminate CheckRow
	 */
	protected void onRemoteTerminate(byte[] data, SACProtocolCallBack callBack) {
		if (callBack == null || data == null || data.length == 0)
			return;
		
		if (!(callBack instanceof AccessryProtocolCallBack)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		AccessryProtocolCallBack call = (AccessryProtocolCallBack)callBack;
		
		// The payload content is never read; it only has to be non-empty for the callback to fire.
		call.onRemoteTerminate();
	}

	protected void onRemoteKey(byte[] data, SACProtocolCallBack callBack) {
		if (callBack == null || data == null || data.length == 0)
			return;
		
		if (!(callBack instanceof AccessryProtocolCallBack)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		AccessryProtocolCallBack call = (AccessryProtocolCallBack)callBack;
		
		ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
		DataInputStream dataIn = new DataInputStream(byteIn);
		
		byte flag;
		
		try {
			// Both branches use the same layout: one flag byte, one value byte, then three bytes
			// turned into an int by byteArray2Int, five bytes in all.
			flag = dataIn.readByte();
			
			if(flag == 0) {
				flag = dataIn.readByte();
				
				byte[] sourceData = new byte[3]; 
				// read may return fewer bytes than asked for. A short tail throws here, so the
				// callback is skipped instead of getting partial data.
				if (dataIn.read(sourceData, 0, 3) != 3) {
					throw new IOException("source data error");
				}
				
				call.onSourceKey(flag, byteArray2Int(sourceData));				
			}
			else if (flag == 1){
				flag = dataIn.readByte();
				
				byte[] keyData = new byte[3]; 
				if (dataIn.read(keyData, 0, 3) != 3) {
					throw new IOException("source data error");
				}
				
				// Only a toggle byte of exactly 1 means pop up; 0 and every other value mean hide.
				call.onKeyboardToggle(flag == 1? true: false, byteArray2Int(keyData));
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * See also {@link SACProtocolMachine#onSendRemoteRequest(RemoteRequestData)}
	 */
	@Override
	public byte[] onSendRemoteRequest(RemoteRequestData data) {
		if (data == null) {
			return null;
		}
		
		byte[] retData = null;
		
		// Only ids 1, 65, 3 and 67 have serializers; any other id returns null.
		switch(data.id) {
		case 1:
			retData = onSendRequestAuth(data);
			break;
		case 65:
			retData = onSendRequestKey(data);
			break;
		case 3:
			retData = onSendRequestTerminate(data);
			break;
		case 67:
			retData = onSendRequestTouch(data);
			break;
		}
		
		return retData;
	}

	/*
	 * event sender in Auth CheckRow
	 */
	protected byte[] onSendRequestAuth(RemoteRequestData data) {
		if (!(data instanceof RemoteRequestAuthData)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		RemoteRequestAuthData callData = (RemoteRequestAuthData)data;
		
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteOut);
		
		try {
			dataOut.writeByte(callData.type);
			dataOut.writeByte(callData.info);
			// The auth frame is six bytes: type, then info (each cut to its low 8 bits), then
			// reserve as a 4-byte big-endian int.
			dataOut.writeInt(callData.reserve);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return byteOut.toByteArray();
	}

	/*
	 * event sender in Terminate CheckRow
	 */
	protected byte[] onSendRequestTerminate(RemoteRequestData data) {
		// Writes only the type byte, one byte in all. Unlike the other serializers, it accepts any
		// RemoteRequestData subtype.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteOut);
		
		try {
			dataOut.writeByte(data.type);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return byteOut.toByteArray();
	}

	protected byte[] onSendRequestKey(RemoteRequestData data) {
		if (!(data instanceof RemoteRequestKeyData)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		RemoteRequestKeyData callData = (RemoteRequestKeyData)data;
		
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteOut);
		
		try {
			// The key frame is two bytes: type, then keycode, each cut to its low 8 bits.
			dataOut.writeByte(callData.type);
			dataOut.writeByte(callData.keycode);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return byteOut.toByteArray();
	}

	protected byte[] onSendRequestTouch(RemoteRequestData data) {
		if (!(data instanceof RemoteRequestTouchData)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		RemoteRequestTouchData callData = (RemoteRequestTouchData)data;
		
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteOut);
		
		MotionEvent event = callData.event;
		if (event == null) {
			return null;
		}

		
		int action = -1;
		int nStartX = 0;
		int nStartY = 0;

		// Pointer data is read through a wrapper chosen from s_sdkver. If the wrapper cannot fill
		// the array, the request yields null and nothing is sent.
		PPMotionEvent ppEvent = PPEventFactory.createPPMotionEvent(s_sdkver);
		int pointerCount   = event.getPointerCount();
		PPMotionEvent.PPointerInfo[] aryPI = new PPMotionEvent.PPointerInfo[pointerCount];
		
		if (!ppEvent.getPointerInfo(event, aryPI))
			return null;
		
		// Milliseconds since the gesture's down time, written as a 3-byte field ahead of the
		// 1-byte pointer count.
		int nEndPos     = (int)(event.getEventTime() - event.getDownTime());
		try {
			dataOut.write(int2byteArray(nEndPos, 3), 0, 3);
			dataOut.writeByte((byte)pointerCount);
			
			// for each pointer
			for (int i = 0; i < pointerCount; i++) {
				PPMotionEvent.PPointerInfo pi = aryPI[i];
				if (pi == null) {
					// This is an Error, not an IOException, so it escapes the catch below and
					// reaches the caller.
					throw new IllegalAccessError("PPointerInfo should not be null!");
				}

				// Pointer action 0 becomes 0x01 and action 2 becomes 0x02. Actions 1, 3 and 4 all
				// become 0xff, and anything else becomes 0x00.
				switch (pi.action) {
				case 0:
					action = 0x01;
					break;
				case 1:
				case 3:
				case 4:
					action = 0xff;
					break;
				case 2:
					action = 0x02;
					break;
				default:
					action = 0x00;
					break;
				}
				
				nStartX = pi.x;
				nStartY = pi.y;

				// Each pointer adds five bytes: the action, then x and y as big-endian shorts.
				// Coordinates outside the short range wrap around. Two pointers give 4 + 2 × 5 =
				// 14 bytes.
				dataOut.writeByte((byte)action);
				dataOut.writeShort((short)nStartX);
				dataOut.writeShort((short)nStartY);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return byteOut.toByteArray();
	}

	/**
	 * See also {@link SACProtocolMachine.SACProtocolCallBack}
	 *
	 */
	static public abstract class AccessryProtocolCallBack extends SACProtocolCallBack {
		
		/**
		 * called after SmartPhone auth begin
		 */
		abstract public void onRemoteAuthBegin();
		/**
		 * called after SmartPhone auth end
		 */
		abstract public void onRemoteAuthEnd(boolean bSuccess);
		/**
		 * called after SmartPhone want to terminate the virtual display
		 */
		abstract public void onRemoteTerminate();

		/**
		 * toggle keyboard, host can pop up soft-keyboard in accessry
		 * @param toggle true - pop up; false - hide
		 * @param accessryCode type of acc
		 */
		abstract public void onKeyboardToggle(boolean toggle, int accessryCode);
		/**
		 * called when a source key is received
		 * @param source source byte
		 * @param key key value
		 */
		abstract public void onSourceKey(int source, int key);

		abstract public void onRequestDislpayInfo();
		/**
		 * called after SmartPhone's parking info changed
		 * @param parking true - parking; false - unparking
		 */
		abstract public void onRemoteParkingInfo(boolean parking);
	}
}
