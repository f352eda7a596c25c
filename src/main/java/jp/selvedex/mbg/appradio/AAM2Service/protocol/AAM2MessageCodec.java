/*
 * Encodes outgoing accessory messages into byte arrays and decodes incoming byte payloads into
 * calls on a ServiceCallbackAdapter, using one shared instance from getInstance. encode picks a
 * writer by the message's type field and, for some types, by its command as well. dispatch picks a
 * reader by the incoming command value, and most readers then read a sub-command byte from the
 * payload. Multi-byte fields go big-endian through DataOutputStream and DataInputStream, except
 * location doubles, which are byte-reversed and rebuilt by readDouble. Several readers update
 * shared state in AccessoryPhoneController, DisplayInfo and RetryTimer, and encodeInfo,
 * encodeState and encodeImageData read that state back, so what is sent depends on what has been
 * received.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2DeviceSpecInfoIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2LocationIner;
import jp.selvedex.mbg.appradio.AAM2Service.app.RetryTimer;
import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;
import jp.selvedex.mbg.appradio.AAM2Service.event.DisplayInfo;
import jp.selvedex.mbg.appradio.AAM2Service.event.PointerInfo;
import jp.selvedex.mbg.appradio.AAM2Service.event.SdkEventFactory;

/**
 * Besides the mode used by encodeInfo, the class keeps static state shared by every caller: the
 * last location listener, one reused location object and one reused 85-byte buffer, all filled in
 * place by the location and buffer handlers.
 */
public class AAM2MessageCodec extends CodecBase
{
	/**
	 * Created lazily by getInstance, and never replaced once set.
	 */
	private static AAM2MessageCodec instance = null;
	/**
	 * Read by encodeInfo. While it equals unsetValue, encodeInfo sends mode 1 instead.
	 */
	private int mode;
	private final int unsetValue = -1;
	private boolean started = false;
	private boolean ready = false;
	/**
	 * Assigned by both handleGeoLocation and handleBuffer, so it holds whichever listener arrived
	 * last through either path.
	 */
	static ServiceCallbackAdapter geoCallback;
	/**
	 * A single object reused for every location message. When a message stops early at a sentinel
	 * value, fields set by earlier messages keep their old values.
	 */
	static AAM2LocationIner locationInfo = new AAM2LocationIner();
	/**
	 * One tag byte plus 84 payload bytes, filled by handleBuffer. The same array goes to every
	 * listener, so each call overwrites the contents the previous listener received.
	 */
	static byte[] dataBuffer = new byte[85];
	
	private AAM2MessageCodec()
	{
        // Initialize the mode flag to sentinel/unknown state
		mode = unsetValue;
	}
	
	/**
	 * Maps the pointer list to a gesture code. With one pointer, id -1 gives 1, id 0 gives 3, id 2
	 * gives 2, and any other id gives 0. With more pointers, or none, the loop runs and later
	 * pointers overwrite earlier results. For pointers at index 0 to 2, id 1 gives 5 plus 256
	 * times the index, ids -1 and 0 give 6 plus 256 times the index, and id 2 gives 2. Example:
	 * ids [0, 1] first give 6, then 261. An empty array returns 0.
	 */
	private int resolveGestureType(PointerInfo[] params) {
		int pointerCount = params.length;
		int gestureType = 0;
		
		if (pointerCount == 1) {
			switch (params[0].pointerId) {
				case -1:
					gestureType = 1;
					break;
				case 0:
					gestureType = 3;
					break;
				case 2:
					gestureType = 2;
					break;
			}
		} else {
			// Indexes 3 and above match no switch case, so pointers there change the result only
			// when their id is 2.
			for (int i=0; i<pointerCount; i++) {
				if (params[i].pointerId == 2) {
					gestureType = 2;
				} else if ((params[i].pointerId != -1) && (
						params[i].pointerId != 0)) {
					if (params[i].pointerId == 1) {
						switch (i) {
							case 0:
								gestureType = 5;
								break;
							case 1:
								gestureType = 261;
								break;
							case 2:
								gestureType = 517;
								break;
						}
					}
				} else {
					switch (i) {
						case 0:
							gestureType = 6;
							break;
						case 1:
							gestureType = 262;
							break;
						case 2:
							gestureType = 518;
							break;
					}
				}
			}
		}
		return gestureType;
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static AAM2MessageCodec getInstance()
	{
		if(instance == null) {
			instance = new AAM2MessageCodec();
		}
		return instance;
	}
	
	/**
	 * Writes two bytes, the command and then a constant 1. A null param fails at the field access
	 * after the instanceof check.
	 */
	private byte [] encodeSimpleCommand(Message2 param) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		if(!(param instanceof Message2)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		try {
			out.writeByte(param.command);
			out.writeByte(1);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return bout.toByteArray();
	}
	
	/**
	 * Writes the command and then the index, each as one byte. A message that is not an
	 * IndexMessage throws instead of returning null.
	 */
	private byte [] encodeCommandPair(Message2 param) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		if(!(param instanceof IndexMessage)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		IndexMessage flagParams = (IndexMessage)param;
		
		try {
			out.writeByte(flagParams.command);
			out.writeByte(flagParams.index);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return bout.toByteArray();
	}

	/**
	 * Joins two bytes as an unsigned big-endian 16-bit value. Example: 0x01 and 0x2C give 300.
	 * Because the result is cast to short, 0x80 and 0x00 give -32768.
	 */
	public short combineBytes(byte firstByte, byte secondByte)
	{
        short firstValue = (short)((short)firstByte & 0xFF);
        return (short)(firstValue << 8 | ((short)secondByte & 0xFF));
	}

    /**
     * Takes effect on the next encodeInfo call. Only the low three bits are sent.
     */
    public void setMode(int mode){
        this.mode = mode;
    }

	/**
	 * Routes by the incoming command value. Unknown commands are dropped silently. Every handler
	 * returns without action on a null listener or empty data, and throws IllegalArgumentException
	 * when the listener is not a ServiceCallbackAdapter.
	 */
	@Override
	public void dispatch(int command, byte[] data, ListenerBase listener)
	{
		switch(command)
		{
		
		case 65:
			handleInputEvent(data, listener);
			break;
		case 1:
			handleRemoteAuth(data, listener);
			break;
		case 7:
			handleDeviceInfo(data, listener);
			break;
		case 3:
			handleSimpleAck(data, listener);
			break;
		case 85:
			handleTwoArgEvent(data, listener);
			break;
		case 121:
			handleSetting(data, listener);
			break;
		case 113:
			handleLevel(data, listener);
			break;
		case 17:
			handleAck(data, listener);
			break;
		case 97:
			handleFlags(data, listener);
			break;
		case 115:
			handleStatus(data, listener);
			break;
		case 83:
			handleApps(data, listener);
			break;
		case 81:
			handleCodeValue(data, listener);
			break;
		case 98:
			handleScreenState(data, listener);
			break;
		case 51:
			handleRawData(data, listener);
			break;
		case 53:
			handleGeoLocation(data, listener);
			break;
		case 67:
			handleTouchEvent(data, listener);
			break;
		case 49:
			handleBuffer(data, listener);
			break;
		case -80:
			handleRawCallback(data, listener);
			break;

		default:
			break;
		}
	}
	
	/**
	 * The payload content is ignored. Any non-empty payload triggers onRemoteVideoOutput.
	 */
	protected void handleAck(byte[] data, ListenerBase listener)
	{
		if(listener == null || data == null
				|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		callback.onRemoteVideoOutput();
	}
	
	/**
	 * Returns null for a null message, for an unlisted type, and for types 6 and 82 when the
	 * command matches none of their branches, for example type 6 with command 2.
	 */
	@Override
	public byte[] encode(Message2 param)
	{
		byte[] result = null;
		if(param == null)
			return result;
		
		switch(param.type) {
		case 0:
			result = encodeCommand(param);
			break;
		case 1:
			result = encodeHeaderFlags(param);
			break;
		case 2:
			result = encodeType(param);
			break;
		case 6:
			if(param.command == 0)
			{
				result = encodeHeader(param);
			}
			else if(param.command == 1)
			{
				result = encodeSimpleRequest(param);
			}
			break;
		case 16:
			result = encodeSimpleCommand(param);
			break;
		case 66:
			result = encodeIdentifier(param);
			break;
		case 80:
			result = encodeCommandPair(param);
			break;
		case 82:
			if(param.command == 0)
			{
				result = encodeFlagPair(param);
			}
			else if(param.command == 255)
			{
				result =encodeNavigation(param);
			}
			break;
		case 84:
			result = encodeVersionPair(param);
			break;
		case 85:
			result = encodeVersionQuery(param);
			break;
		case 96:
			result = encodeAck(param);
			break;
		// A non-null payload takes priority, so the raw bytes are sent whatever the command.
		// Commands 32 and 33 are used only when there is no payload.
		case 99:
			if(param.payload != null)
			{
				result = encodeRawBytes(param);
			}
			else if(param.command == 32)
			{
				result = encodeInfo(param);
			}
			else if(param.command == 33)
			{
				result = encodeState(param);
			}
			break;
		// Any command other than 2 goes to encodeStringMessage, which casts to NameCountMessage.
		case 112:
			if(param.command == 2)
			{
				result = encodeStringRequest(param);
			}
			else
			{
				result = encodeStringMessage(param);
			}
			break;
		case 114:
			if(param.command == 255)
			{
				result = encodeStatus(param);
			}
			else 
			{
				result = encodeImageData(param);
			}
			
			break;
		case 120:
			result = encodeDataPayload(param);
			break;
		}
		
		return result;
	}
	
	public int getMode() { return mode; }
	
	/**
	 * Sub-command 0 carries the auth result and optional version shorts. Sub-commands 16, 17, 20
	 * and 21 each read one more byte and cancel a pending retry. Sub-commands 18 and 19 mark the
	 * start and end of the initial application info. Any other sub-command does nothing.
	 */
	protected void handleRemoteAuth(byte[] data, ListenerBase listener) {
		if (listener == null
				|| data == null
					|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		byte tempVer = 0;
		byte cmd = 0;
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bi);
		
		try {
			cmd = dis.readByte();
			// The major and minor versions are each read only while bytes remain. A single stray
			// byte makes readShort throw EOFException, which is caught, so onRemoteAuthResponse
			// is skipped.
			if(cmd == 0) {
				tempVer = dis.readByte();
				if(dis.available()>0) {
					AccessoryPhoneController.machineMajorVer = dis.readShort();
					AppLog.debug("onRemoteAuth mMachineMajorVer:" + AccessoryPhoneController.machineMajorVer);
				}
				
				if(dis.available()>0) {
					AccessoryPhoneController.machineMinorVer = dis.readShort();
					AppLog.debug("onRemoteAuth mMachineMinorVer:" + AccessoryPhoneController.machineMinorVer);
				}
				
				// The version fields on AccessoryPhoneController are written before this call, so
				// the callback already sees them.
				callback.onRemoteAuthResponse(tempVer);
			} else if (cmd == 16) {
				// The categories used are 4, 7, 5 and 6 for sub-commands 16, 17, 20 and 21. The
				// byte that follows becomes the retry command passed with the category.
				int retryCat = 4;
				int retryCmd = dis.readByte();
				RetryTimer.stopRetry(retryCat, retryCmd);
			} else if (cmd == 17) {
				int retryCat = 7;
				int retryCmd = dis.readByte();
				RetryTimer.stopRetry(retryCat, retryCmd);
			} else if (cmd == 18) {
				callback.onRemoteInitialStartApplicationInfo(1);
			} else if (cmd == 19) {
				callback.onRemoteInitialEndApplicationInfo(1);
			} else if (cmd == 20) {
				int retryCat = 5;
				int retryCmd = dis.readByte();
				RetryTimer.stopRetry(retryCat, retryCmd);
			} else if (cmd == 21) {
				int retryCat = 6;
				int retryCmd = dis.readByte();
				RetryTimer.stopRetry(retryCat, retryCmd);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The output always starts with the command. Command 0 adds mode (short), status (byte) and
	 * rate (int), for 8 bytes. Command 3 adds mode and extra, for 4 bytes. Command 4 adds mode
	 * only, for 3 bytes. Any other command sends only the command byte.
	 */
	protected byte [] encodeDataPayload(Message2 param)
	{
		byte[] result = null;
		
		if(!(param instanceof DataMessage))
    	{
    		throw new IllegalArgumentException("param class type unmatched");
    	}
		
		DataMessage params = (DataMessage)param;
		
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		try {
			out.writeByte(params.command);
			if(params.command == 0)
			{
				out.writeShort(params.mode);
				out.writeByte(params.status);
				out.writeInt(params.rate);
			}
			else if(params.command == 2)
			{
				out.writeShort(params.mode);
				out.writeShort(params.size);
				
				// A command-2 message with no data returns null, and the header already written is
				// discarded.
				if(params.data == null)
					return result;
				
				// Data is capped at 512 bytes, and the length field matches what is written.
				// Example: 700 bytes of data give len 512 and 1 + 2 + 2 + 2 + 512 = 519 bytes in
				// total.
				int len = params.data.length <= 512 ? params.data.length : 512;
				out.writeShort(len);
				out.write(params.data, 0, len<=512?len:512);
			}
			else if(params.command == 3)
			{
				out.writeShort(params.mode);
				out.writeByte(params.extra);
			}
			else if(params.command == 4)
			{
				out.writeShort(params.mode);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}
		
		result = bout.toByteArray();
		return result;
	}
	
	/**
	 * Returns a new array holding the first sourceArrayLength bytes in reverse order. Example: [1,
	 * 2, 3] becomes [3, 2, 1]. The source array is left unchanged.
	 */
	byte[] reverseBytes(byte[] sourceArray, int sourceArrayLength)
	{
		byte[] bArray = new byte[sourceArrayLength];
		int obI = sourceArrayLength -1;
		for (int ibI = 0; sourceArrayLength > 0;)
		{
			sourceArrayLength--;
			bArray[obI] = sourceArray[ibI];
			obI--;
			ibI++;
		}
		return bArray;
	}
	
	/**
	 * Builds the long bits from eight little-endian bytes starting at offset. Each mask keeps only
	 * the bytes gathered so far, which removes the sign extension a negative byte gets when it is
	 * widened. Example: 0x80 at offset + 1 shifts to 0xFFFF…8000, and the 0xffff mask leaves
	 * 0x8000. Callers reverse big-endian wire bytes first, so the wire order is most significant
	 * byte first.
	 */
	public double readDouble(byte[] buffer, int offset) {
		return Double.longBitsToDouble((((((((buffer[offset + 0] & 0xffL)
				+ ((long) buffer[offset + 1] << 8) & 0xffffL)
				+ ((long) buffer[offset + 2] << 16) & 0xffffffL)
				+ ((long) buffer[offset + 3] << 24) & 0xffffffffL)
				+ ((long) buffer[offset + 4] << 32) & 0xffffffffffL)
				+ ((long) buffer[offset + 5] << 40) & 0xffffffffffffL)
				+ ((long) buffer[offset + 6] << 48) & 0xffffffffffffffL)
				+ ((long) buffer[offset + 7] << 56));
	}
	
	/**
	 * The whole payload, with its sub-command byte, reaches onDataReceived unchanged.
	 */
	protected void handleRawData(byte[] data, ListenerBase listener)
	{
		if (listener == null
				|| data == null
				|| data.length == 0)
			return;
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		callback.onDataReceived(data);
	}
	
	/**
	 * Only reached from encode when payload is non-null. The result is a byte-for-byte copy of it.
	 */
	protected byte[] encodeRawBytes(Message2 param)
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		try {
			out.write(param.payload);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bout.toByteArray();
	}
	
	/**
	 * Only the presence of a non-empty payload matters. Its content is never read before
	 * onRemoteTerminate.
	 */
	protected void handleSimpleAck(byte[] data, ListenerBase listener)
	{
		if(listener == null || data == null
				|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		callback.onRemoteTerminate();
	}
	
	/**
	 * Command 1 gives 6 bytes: command, subCommand, then option and detail as shorts. Commands 18
	 * and 19 give command and subCommand. Any other command gives the command byte alone.
	 */
	protected byte [] encodeCommand(Message2 param) {
		if(!(param instanceof ParamMessage)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		ParamMessage params = (ParamMessage) param;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		try {
			out.writeByte(params.command);
			if (params.command == 1) {
				out.writeByte(params.subCommand);
				out.writeShort(params.option);
				out.writeShort(params.detail);
			} else {
				if(params.command == 18) {
					out.writeByte(params.subCommand);
				} else {
					if(params.command == 19) {
						out.writeByte(params.subCommand);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bout.toByteArray();
	}
	
	/**
	 * Sub-command 0 reports an action key, 2 reports an input key with two byte arguments, and 3
	 * reports a serial id. Other sub-commands are ignored. A payload that ends too early raises
	 * EOFException, which is caught, so no callback runs.
	 */
	protected void handleInputEvent(byte[] data, ListenerBase listener) {
		if(listener == null || data == null
				|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}

		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		
		byte i = 0;
		byte cmd = 0;
		byte temp = 1;
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream is = new DataInputStream(bi);
		
		try {
			cmd = is.readByte();
			if(cmd == 0) {
				temp = is.readByte();
				if(is.available()>0) {
					i = is.readByte();
					// A non-zero second byte is remapped by the third byte: 0 gives 1, 1 gives 2,
					// and other values leave the second byte as it is. Examples: [0, 5, 1] reports
					// 2, [0, 0, 1] reports 0, and [0, 5] reports 5.
					if(temp != 0) {
						switch(i) {
						case 0:
							temp = 1;
							break;
						case 1:
							temp = 2;
							break;
						}
					}
				}
				
				callback.onRemoteActionKeyEvent(temp);
			} else if(cmd == 2) {
				i = is.readByte();
				temp = is.readByte();
				callback.onRemoteInputKeyEvent(i, temp);
			} else if(cmd == 3) {
				String name = null;
				if(is.available()>0) {
					// Up to 20 bytes are read, and each is printed in hex without zero padding.
					// Formatter treats a negative Byte as unsigned, so 0x05 and 0xAB give "5ab".
					// If no bytes remain, null is reported.
					byte[] b = new byte[20];
					int len = is.read(b);
					StringBuilder builder = new StringBuilder();
					for(int j=0;j<len;j++) {
						builder.append(String.format("%x", b[j]));
					} 
					name = builder.toString();
				}
				
				callback.onRemoteHdmiSerialId(name);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One byte: the command.
	 */
	protected byte [] encodeType(Message2 param) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		try {
			out.writeByte(param.command);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bout.toByteArray();
	}
	
	/**
	 * Layout: a 3-byte action id, a pointer count byte, then 5 bytes per pointer (id byte, x
	 * short, y short), for 4 + 5n bytes in total.
	 */
	protected void handleTouchEvent(byte[] data, ListenerBase listener) {
		if(listener == null || data == null
				|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		int actionID = 0;
		byte temp = 0;
		byte i = 0;
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bi);
		
		try {
			byte actionIDBuffer[] = new byte[3];
			// Fewer than three bytes throws IllegalAccessError. This is an Error, so the
			// IOException catch below does not stop it.
			if(dis.read(actionIDBuffer, 0, 3) != 3){
				throw new IllegalAccessError("TouchEvent data error");
			}
			actionID = unpackInt(actionIDBuffer, 3);
			temp = dis.readByte();
			// A negative count leaves the method with no event. A count of 0 builds an empty
			// array, which resolveGestureType maps to 0.
			if (temp < 0) {
				return;
			}
			PointerInfo[] param = new PointerInfo[temp];
			for (i = 0; i < temp; i++) {
				PointerInfo params = new PointerInfo();
				params.pointerId = dis.readByte();
				params.x = dis.readShort();
				params.y = dis.readShort();
				param[i] = params;
			}
			
			int gestureType = resolveGestureType(param);
			
			// Nothing is sent to the listener when the factory returns null.
			MotionEvent mEvent = SdkEventFactory.createMotionEvent(sdkVersion).toMotionEvent(gestureType, actionID, param);
			if(mEvent != null) {
				callback.onTouchEvent(mEvent);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only command 3 writes anything (command, then action). Any other command returns an empty
	 * array, not null.
	 */
	protected byte [] encodeIdentifier(Message2 param) {
		if(!(param instanceof KeyActionMessage)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		KeyActionMessage keyParams = (KeyActionMessage)param;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		try {
			if (keyParams.command == 3) {
				out.writeByte(keyParams.command);
				out.writeByte(keyParams.action);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return bout.toByteArray();
	}
	
	/**
	 * Sub-command 0 carries display sizes and sub-command 1 carries device capabilities. Each ends
	 * by cancelling its own retry: category 1 or 2, both with command 1.
	 */
	protected void handleDeviceInfo(byte[] data, ListenerBase listener) {
		if(listener == null || data == null
				|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bi);
		
		try {
			int cmd = dis.readByte();
			int maxX = 0;
			int maxY = 0;
			int rawMaxX = 0;
			int rawMaxY = 0;
			long currentTime;
			
			if(cmd == 0) {
				maxX = dis.readShort();
				maxY = dis.readShort();
				rawMaxX = dis.readShort();
				rawMaxY = dis.readShort();
				// maxX, maxY and this value are read only to advance the stream. Only the raw
				// maxima are stored.
				currentTime = dis.readInt();
				
				// These statics are set before onRemoteDisplayInfo, so the callback can read the
				// new values.
				DisplayInfo.rawMaxX=rawMaxX;  
				DisplayInfo.rawMaxY=rawMaxY;
				
				callback.onRemoteDisplayInfo();
				
				int retryCat = 1;
				int retryCmd = 1;
				RetryTimer.stopRetry(retryCat, retryCmd);
				
			} else if(cmd == 1) {
				// The fields follow the wire order: a short, then five bytes. The second byte goes
				// to setPointerNum, the third to setLocationDevice, the fourth to
				// setRemoteController and the fifth to setCanBusController. The sixth byte holds
				// only the calibration bits.
				short width = dis.readShort();
				byte height = dis.readByte();
				byte time = dis.readByte();
				byte minutes = dis.readByte();
				byte hour = dis.readByte();
				byte day = dis.readByte();
				// Tests bit 1 and bit 7 of the day byte. Calibration touch is false only when bit 7 is 0 and
				// bit 1 is 1, so 0x02 gives false while 0x00 and 0x82 give true.
				byte month = (byte)(day >>1 & 1);
				byte year = (byte)(day >>7 & 1);
				
				if(year == 0) {
					if(month == 0) {
						AccessoryPhoneController.getInstance().setCalibrationTouch(true);
					} else {
						AccessoryPhoneController.getInstance().setCalibrationTouch(false);
					}
				} else {
					AccessoryPhoneController.getInstance().setCalibrationTouch(true);
				}
				
				AAM2DeviceSpecInfoIner param = new AAM2DeviceSpecInfoIner();
				param.setExtDeviceID(width);
				param.setLocationDevice(time);
				param.setPointerNum(height);
				param.setRemoteController(minutes);
				param.setCanBusController(hour);
				callback.onDeviceSpecReceived(param);
				
				int retryCat = 2;
				int retryCmd = 1;
				RetryTimer.stopRetry(retryCat, retryCmd);

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes two bytes. writeByte keeps only the low 8 bits of mode.
	 */
	protected byte [] encodeFlagPair(Message2 param)
	{
		if(!(param instanceof ModeMessage))
    	{
    		throw new IllegalArgumentException("param class type unmatched");
    	}
		
		ModeMessage params = (ModeMessage)param;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		try {
			out.writeByte(params.command);
			out.writeByte(params.mode);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bout.toByteArray();
	}
	
	/**
	 * Sub-command 32 sets the need-send flag before asking AccessoryPhoneController to send its
	 * status, and only then notifies the callback. Sub-command 33 does the same for the
	 * now-playing status and sends no callback.
	 */
	protected void handleScreenState(byte[] data, ListenerBase listener)
	{
		if(listener == null || data == null 
				|| data.length == 0)
			return;

		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bi);
		
		try {
			byte cmd = dis.readByte();
			if (cmd == 32) {
				AccessoryPhoneController.getInstance().setNeedSend(true);
				AccessoryPhoneController.getInstance().sendSmartPhoneStatus();
				callback.onRemoteRequestSmartPhoneStatus();
			} else if (cmd == 33) {
				AccessoryPhoneController.getInstance().setNeedSendNowPlaying(true);
				AccessoryPhoneController.getInstance().sendMediaSmartPhoneStatus();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Writes three bytes: command, x and y, each cut to 8 bits. A null param returns null.
	 */
	protected byte[] encodeNavigation(Message2 param)
	{
		byte[] result = null;
		if(param == null)	return result;
		
		if(!(param instanceof PositionMessage)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		PositionMessage params = (PositionMessage)param;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		try {
			out.writeByte(params.command);
			out.writeByte(params.x);
			out.writeByte(params.y);
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}
		result = bout.toByteArray();
		return result;
	}
	
	/**
	 * Sub-command 1 reports the app name value and sub-command 2 the package name value, each read
	 * as a big-endian short.
	 */
	protected void handleLevel(byte[] data, ListenerBase listener)
	{		
		if(listener == null || data == null
				|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bi);
		
		try {
			byte cmd = dis.readByte();
			if(cmd == 1)
			{
				callback.onRemoteAppNameInfo(dis.readShort());
			}
			if(cmd == 2)
			{
				callback.onRemotePackageNameInfo(dis.readShort());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One byte: the command.
	 */
	protected byte [] encodeHeader(Message2 param) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		try {
			out.writeByte(param.command);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bout.toByteArray();
	}

	/**
	 * Sub-commands 0 to 4 map to the acquisition and transfer callbacks. Others are ignored.
	 */
	protected void handleSetting(byte[] data, ListenerBase listener)
	{
		if(listener == null || data == null 
				|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bi);
		
		try {
			byte cmd = dis.readByte();
			
			if(cmd == 0)
			{
				// Java evaluates arguments left to right, so the reads follow the parameter order:
				// short, byte, byte, short, short. That is 8 bytes after the sub-command.
				callback.onRemoteDataAcquisition(dis.readShort(), dis.readByte(), dis.readByte(), dis.readShort(),dis.readShort());
			}else if(cmd == 1)
			{
				callback.onRemoteDataTransferStart(dis.readShort());
			}else if(cmd == 2)
			{
				callback.onRemoteDataTransferReply(dis.readShort(), dis.readShort());
			}else if(cmd == 3)
			{
				callback.onRemoteDataTransferEndReply(dis.readShort());
			}else if(cmd == 4)
			{
				callback.onRemoteDataTransferCancel(dis.readShort());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Layout: command, count (short), byte length (short), then the UTF-8 bytes with a trailing
	 * NUL. A wrong message type throws ClassCastException here because there is no instanceof
	 * check.
	 */
	protected byte [] encodeStringMessage(Message2 param)
    {
    	byte[] out2 = null;
    	
    	ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		NameCountMessage params = (NameCountMessage) param;
		
		try {
			out.writeByte(params.command);
			out.writeShort(params.count);
			
			try {
				if(params.name != null) {
					String name = params.name;
					// The NUL-terminated string is stored back into params.name, so the message
					// keeps the terminator after this call.
					params.name = new StringBuilder(name).append('\0').toString();
					out2 = params.name.getBytes("utf8");
				}
			} catch (UnsupportedEncodingException e) {
				out2 = null;
				e.printStackTrace();
			}
			
			// Because the NUL is always added, an empty name still encodes as length 1. Only a
			// null name, or a failed encoding, takes the zero branch, which sends length 0 and one
			// zero byte. Example: "ab" gives length 3 and 1 + 2 + 2 + 3 = 8 bytes.
			int len = out2 == null?0:out2.length;
			if(len == 0)
			{
				out.writeShort(0);
				out.writeByte(0);
			}
			else
			{
				out.writeShort(len);
				if(out2 != null)
					out.write(out2);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bout.toByteArray();
	}

	/**
	 * Sub-command 1 reads seven setting bytes, 7 reads three request bytes, and any other value
	 * reads eight. In each case the buffer goes to the callback as it is.
	 */
	protected void handleStatus(byte[] data, ListenerBase listener)
	{
		if(listener == null || data == null 
				|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bi);
		int i = 3;
		
		try {
			byte cmd = dis.readByte();
			
			if (cmd == 1) {
				byte[] bytes = new byte[7];
				dis.read(bytes);
				// Bytes 1 and 2 are the track-info max length, unsigned and high byte first. Byte 3
				// is the elapsed-time request, where non-zero means requested. read may fill fewer
				// than seven bytes, and the rest stay 0.
				short value = combineBytes(bytes[1], bytes[2]);
				AccessoryPhoneController.getInstance().setTrackInfoMaxLength(value);
				AccessoryPhoneController.getInstance().setElapsedTimeRequest(bytes[i] == 0?false:true);
				
				callback.onRemoteTrackInfoSettingRequest(bytes);
				
			} else if (cmd == 7) {
				// read can return fewer bytes than asked, and the unfilled bytes stay 0.
				byte[] bytes = new byte[3];
				dis.read(bytes);
				callback.onRemoteTrackInfoRequest(cmd, bytes);
			} else {				
				byte[] bytes = new byte[8];
				dis.read(bytes);
				callback.onRemoteTrackInfoRequest(cmd, bytes);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same layout and NUL handling as encodeStringMessage, using text in place of name, and
	 * params.text also keeps the added terminator.
	 */
	protected byte [] encodeStringRequest(Message2 param)
    {
    	byte[] out2 = null;
    	
    	ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		NamedMessage params = (NamedMessage) param;
		
		try {
			out.writeByte(params.command);
			out.writeShort(params.count);
			
			try {
				if(params.text != null) {
					String text = params.text;
					params.text = new StringBuilder(text).append('\0').toString();
					out2 = params.text.getBytes("utf8");
				}
			} catch (UnsupportedEncodingException e) {
				out2 = null;
				e.printStackTrace();
			}
			
			int len = out2 == null?0:out2.length;
			if(len == 0)
			{
				out.writeShort(0);
				out.writeByte(0);
			}
			else
			{
				out.writeShort(len);
				if(out2 != null)
					out.write(out2);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bout.toByteArray();
	}
	
	/**
	 * Sub-command 1 passes the next two bytes in order. Sub-command 2 needs no more data.
	 */
	protected void handleTwoArgEvent(byte[] data, ListenerBase listener)
	{
		if(listener == null || data == null
				|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bi);
		
		try {
			byte cmd = dis.readByte();
			if (cmd == 1) {
				callback.onRemoteVrReply(dis.readByte(), dis.readByte());
			} else if (cmd == 2) {
				callback.onReceiveVRTerminate();
			} 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null or empty bytes array yields an empty result, not null. Sub-commands other than 3, 4
	 * and 5 are copied unchanged.
	 */
	protected  byte [] encodeImageData(Message2 param)
	{
		byte[] result = null;		
    	
    	ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		BytesMessage params = (BytesMessage) param;
		
		try {
			if(params.bytes != null && params.bytes.length > 0)
			{
				byte cmd = params.bytes[0];
				if(cmd != 3 && cmd != 4 && cmd != 5)
					out.write(params.bytes);
				else
				{
					// the length field at offsets 9 and 10 must be present
					if(params.bytes.length < 11)
						return result;
					
					// Bytes 9 and 10 hold a big-endian length. When it exceeds the track-info max
					// length, the message is rewritten as: bytes 0 to 8, the max length as the new
					// length, maxLength-1 bytes from offset 11, then a zero byte. Example: max
					// length 5 and length 12 give 9 + 2 + 4 + 1 = 16 bytes.
					short length = combineBytes(params.bytes[9], params.bytes[10]);
					int maxLength = AccessoryPhoneController.getInstance().getTrackInfoMaxLength();
					if(length <= maxLength)
						out.write(params.bytes);
					else
					{
						out.write(params.bytes, 0, 9);
						out.writeShort(maxLength);
						// With a max length of 1 or less, only the new length and a zero byte
						// follow the first 9 bytes. Example: max 1 gives 9 + 2 + 1 = 12 bytes.
						if(maxLength <= 1)
						{
							out.writeByte(0);
						}
						else
						{
							// When the source has fewer bytes than the truncated copy needs, the
							// text is skipped and only the zero byte follows the length.
							if(params.bytes.length >= (9+2+maxLength-1)){
								out.write(params.bytes, 9+2, maxLength-1);
							}
							out.writeByte(0);
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}		
		result = bout.toByteArray();
		return result;
	}

	/**
	 * The whole payload, including its first byte, is passed to onReceiveCanBusData.
	 */
	protected void handleRawCallback(byte[] data, ListenerBase listener)
	{
		if(listener == null || data == null
				|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		
		callback.onReceiveCanBusData(data);
		return;
	}

	/**
	 * width selects the layout. 1 gives 4 bytes: width and three zeros. The others write width and
	 * height as an 8-byte long, then padding: 2 adds two shorts (13 bytes), 6 adds one short (11
	 * bytes), and any other value adds a short and a byte (12 bytes).
	 */
	protected byte [] encodeStatus(Message2 param)
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
    	DataOutputStream out = new DataOutputStream(bout);
    	
    	SizeMessage params = (SizeMessage) param;
    	
    	try {
			if(params.width == 1)
			{
				out.writeByte(params.width);
				out.writeByte(0);
				out.writeByte(0);
				out.writeByte(0);			
			}
			else if(params.width == 2)
			{
				out.writeByte(params.width);
				out.writeLong(params.height);
				out.writeShort(0);
				out.writeShort(0);				
			}
			else if(params.width == 6)
			{
				out.writeByte(params.width);
				out.writeLong(params.height);
				out.writeShort(0);				
			}
			else
			{
				out.writeByte(params.width);
				out.writeLong(params.height);
				out.writeShort(0);
				out.writeByte(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
    	return bout.toByteArray();
	}
	
	/**
	 * After the flag come eight-byte big-endian fields: latitude, longitude, altitude, accuracy,
	 * speed accuracy, heading and speed, then an 8-byte time. That is 65 bytes in all. Only flag
	 * 0x01 is handled.
	 */
	protected void handleGeoLocation(byte[] data, ListenerBase listener) 
	{
		if (listener == null || data == null
				|| data.length == 0)
			return;
		
		if (!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}

		// The listener is kept in the static field shared with handleBuffer, and the location
		// callback goes through that field.
		geoCallback = (ServiceCallbackAdapter) listener;
		
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bi);
		
		int latLength = 8;
		int longLength = 8;
		int altLength = 8;
		int accLength = 8;
		int headLength = 8;
		int speLength = 8;
		
		try {
			byte cmdFlag = dis.readByte();
			if (cmdFlag == 0x01) {
				byte[] latitudeBuffer = new byte[latLength];
				// A short read throws IllegalAccessError, which is not caught here, so it reaches
				// the caller of dispatch.
				if (dis.read(latitudeBuffer, 0, latLength) != latLength) {
					throw new IllegalAccessError("source data error");
				}
				double latitude = 0;
				// An all-0xFF latitude ends processing with no callback. The same holds for
				// longitude and accuracy below. Values stored before that point stay in
				// locationInfo.
				if (latitudeBuffer[0] == (byte) 0xFF
						&& latitudeBuffer[1] == (byte) 0xFF
						&& latitudeBuffer[2] == (byte) 0xFF
						&& latitudeBuffer[3] == (byte) 0xFF
						&& latitudeBuffer[4] == (byte) 0xFF
						&& latitudeBuffer[5] == (byte) 0xFF
						&& latitudeBuffer[6] == (byte) 0xFF
						&& latitudeBuffer[7] == (byte) 0xFF) {
					AppLog.debug("onRemoteGeoLocation latitudeBuffer NULL");
				} else {
					latitude = readDouble(reverseBytes(latitudeBuffer, latLength), 0);
					locationInfo.setLatitude(latitude);

					double longitude = 0;
					byte[] longitudeBuffer = new byte[longLength];
					if (dis.read(longitudeBuffer, 0, longLength) != longLength) {
						throw new IllegalAccessError("source data error");
					}

					if (longitudeBuffer[0] == (byte) 0xFF
							&& longitudeBuffer[1] == (byte) 0xFF
							&& longitudeBuffer[2] == (byte) 0xFF
							&& longitudeBuffer[3] == (byte) 0xFF
							&& longitudeBuffer[4] == (byte) 0xFF
							&& longitudeBuffer[5] == (byte) 0xFF
							&& longitudeBuffer[6] == (byte) 0xFF
							&& longitudeBuffer[7] == (byte) 0xFF) {
						AppLog.debug("onRemoteGeoLocation longitudeBuffer NULL");
					} else {
						longitude = readDouble(reverseBytes(longitudeBuffer, longLength), 0);
						locationInfo.setLongitude(longitude);

						double altitude = 0;
						byte[] altitudeBuffer = new byte[altLength];
						if (dis.read(altitudeBuffer, 0, altLength) != altLength) {
							throw new IllegalAccessError("source data error");
						}

						if (altitudeBuffer[0] == (byte) 0xFF
								&& altitudeBuffer[1] == (byte) 0xFF
								&& altitudeBuffer[2] == (byte) 0xFF
								&& altitudeBuffer[3] == (byte) 0xFF
								&& altitudeBuffer[4] == (byte) 0xFF
								&& altitudeBuffer[5] == (byte) 0xFF
								&& altitudeBuffer[6] == (byte) 0xFF
								&& altitudeBuffer[7] == (byte) 0xFF) {
						} else {
							altitude = readDouble(reverseBytes(altitudeBuffer, altLength), 0);
						}
						// An all-0xFF altitude does not stop processing. Altitude is stored as 0
						// in that case.
						locationInfo.setAltitude(altitude);

						double accuracy = 0;
						byte[] accuracyBuffer = new byte[accLength];
						if (dis.read(accuracyBuffer, 0, accLength) != accLength) {
							throw new IllegalAccessError("source data error");
						}

						if (accuracyBuffer[0] == (byte) 0xFF
								&& accuracyBuffer[1] == (byte) 0xFF
								&& accuracyBuffer[2] == (byte) 0xFF
								&& accuracyBuffer[3] == (byte) 0xFF
								&& accuracyBuffer[4] == (byte) 0xFF
								&& accuracyBuffer[5] == (byte) 0xFF
								&& accuracyBuffer[6] == (byte) 0xFF
								&& accuracyBuffer[7] == (byte) 0xFF) {
							AppLog.debug("onRemoteGeoLocation accuracyBuffer NULL");
						} else {
							accuracy = readDouble(reverseBytes(accuracyBuffer, accLength), 0);
							// 0 up to but not including 40 stores 10, 40 and above stores 100, and
							// negative values store -1. NaN also stores -1, because both
							// comparisons are false for it.
							if (accuracy >= 0 && accuracy < 40) {
								locationInfo.setAccuracy((byte) 10);
							} else if (accuracy >= 40) {
								locationInfo.setAccuracy((byte) 100);
							} else {
								locationInfo.setAccuracy((byte) -1);
							}

							// Speed accuracy is read only to advance the stream, and its value is
							// not used.
							byte[] speedAccuracyBuffer = new byte[accLength];
							if (dis.read(speedAccuracyBuffer, 0, accLength) != accLength) {
								throw new IllegalAccessError("source data error");
							}

							byte[] headBuffer = new byte[headLength];
							if (dis.read(headBuffer, 0, headLength) != headLength) {
								throw new IllegalAccessError("source data error");
							}

							double bearing = 0;
							byte[] bearingBuffer = headBuffer;
							// 0x7FF8000000000000 is NaN: no bearing available
							if (bearingBuffer[0] == 0x7F
									&& bearingBuffer[1] == (byte) 0xF8
									&& bearingBuffer[2] == 0x0
									&& bearingBuffer[3] == 0x0
									&& bearingBuffer[4] == 0x0
									&& bearingBuffer[5] == 0x0
									&& bearingBuffer[6] == 0x0
									&& bearingBuffer[7] == 0x0) {
							} else {
								bearing = readDouble(reverseBytes(bearingBuffer, headLength), 0);
							}

							// Wraps the bearing into [0, 360). Example: -90 becomes 270 and 725
							// becomes 5.
							while (bearing < 0) {
								bearing = bearing + 360;
							}
							while (bearing >= 360) {
								bearing = bearing - 360;
							}
							locationInfo.setBearing((float) bearing);

							double speed = 0;
							byte[] speedBuffer = new byte[speLength];
							if (dis.read(speedBuffer, 0, speLength) != speLength) {
								throw new IllegalAccessError("source data error");
							}

							if (speedBuffer[0] == 0x7F
									&& speedBuffer[1] == (byte) 0xF8
									&& speedBuffer[2] == 0x0
									&& speedBuffer[3] == 0x0
									&& speedBuffer[4] == 0x0
									&& speedBuffer[5] == 0x0
									&& speedBuffer[6] == 0x0
									&& speedBuffer[7] == 0x0) {
							} else {
								speed = readDouble(reverseBytes(speedBuffer, speLength), 0);
							}
							locationInfo.setSpeed((float) speed);

							// The time is read directly as a big-endian long, without the byte
							// reversal used for the doubles.
							long time = dis.readLong();
							locationInfo.setTime(time);

							byte levelFlag = 1;
							locationInfo.setLevelFlag(levelFlag);

							// The callback receives the shared locationInfo itself, and the next
							// location message changes it in place.
							geoCallback.onLocationReceived(locationInfo);

						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes two bytes: the command, then 0xFF.
	 */
	protected byte [] encodeAck(Message2 param)
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
    	DataOutputStream out = new DataOutputStream(bout);
    	
    	try {
    		out.writeByte(param.command);
			out.writeByte(255);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
    	
    	return bout.toByteArray();
	}
	/**
	 * Copies exactly 84 bytes after a fixed 49 tag into the shared buffer. Bytes beyond 84 are
	 * ignored. Fewer than 84 throws IllegalAccessError, which is not caught here.
	 */
	protected void handleBuffer(byte[] data, ListenerBase listener)
	{
		if(listener == null || data == null
				|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		geoCallback = (ServiceCallbackAdapter)listener;
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream bs = new DataInputStream(bi);
		
		try {
			dataBuffer[0] = 49;
			if (bs.read(dataBuffer, 1, 84) != 84){
				throw new IllegalAccessError("source data error");
			}
			// The listener gets the shared static array itself, so its contents change on the next
			// call.
			geoCallback.onDataReceived(dataBuffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The flags come from AccessoryPhoneController's current state, so the message reflects the
	 * state at the moment encode runs.
	 */
	protected byte [] encodeInfo(Message2 param)
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		short modeNumber = 0;
		
		try {
			StatusFlags params = AccessoryPhoneController.getInstance().getState();
			byte flags = params.packFlags();
			// The layout is command, flags, mode, 0, the application token as a big-endian short,
			// then 0, for seven bytes in all.
			out.writeByte(param.command);
			out.writeByte(flags);
			modeNumber = (short) (mode != unsetValue ? mode : 1);
			// Only three bits survive. Example: unset gives 1, mode 5 gives 5, and mode 9 gives 1.
			modeNumber &= (short)((1<<3)-1);
			out.writeByte(modeNumber);
			out.writeByte(0);
			out.writeShort(params.applicationToken);
			out.writeByte(0);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return bout.toByteArray();
	}
	
	/**
	 * Only sub-command 32 reads the flag byte and fires the four callbacks.
	 */
	protected void handleFlags(byte[] data, ListenerBase listener)
	{		
		if(listener == null || data == null 
				|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bi);
		
		byte playingCommand = 32;
		
		try {
			byte cmd = dis.readByte();
			if (cmd == playingCommand){
				byte flags = dis.readByte();
				// Bits 0 to 3 map to parking, HDMI, voice recognition and parking brake. Example:
				// 0x05 reports parking and voice recognition as true, and HDMI and parking brake
				// as false.
				boolean parking = (flags & 1) == 1;
				callback.onRemoteParkingInfo(parking);
				boolean hdmi = (flags & 2) == 2;
				callback.onRemoteHdmiInfo(hdmi);
                boolean vrRecognition = (flags & 4) == 4;
                callback.onRemoteVrRecognition(vrRecognition);
                boolean parkingBrake = (flags & 8) == 8;
                callback.onRemoteParkingBrakeInfo(parkingBrake);
			}
			
			int retryCmd = 3;
			int retryCat = 1;

			// Runs for every message whose first byte was read, whatever its sub-command, passing
			// 3 as the first argument and 1 as the second.
			RetryTimer.stopRetry(retryCmd, retryCat);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both values are read from AccessoryPhoneController at encode time.
	 */
	protected byte[] encodeState(Message2 param) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.writeByte(param.command);
			// Five bytes: the command, the media app token as a big-endian short, 1 when
			// getMediaPlayStatus() is 1 and 0 otherwise, then 0.
			out.writeShort(AccessoryPhoneController.getInstance().getMediaAppToken());
			byte playStatusByte = (byte) (AccessoryPhoneController.getInstance().getMediaPlayStatus() == 1  ? 1 : 0);
			out.writeByte(playStatusByte);
			out.writeByte(0);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bout.toByteArray();
	}
	
	/**
	 * Sub-command 0 checks one byte, 1 carries a package name string, and 2 carries an app token
	 * short.
	 */
	protected void handleApps(byte[] data, ListenerBase listener)
	{
		int command = 0;
        int responseCmd = 1;
        int trackCmd = 2;
		
		if(listener == null || data == null 
				|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bi);
		
		try {
			byte cmd = dis.readByte();
			if(cmd == command)
			{
				byte f1 = dis.readByte();
				// Only a zero byte triggers onRemoteApps, and other values are ignored.
				if(f1 == 0)
					callback.onRemoteApps();
			} else if(cmd == responseCmd) {
				// Everything after the sub-command is read as the name. With no bytes left, no
				// callback runs.
				int c = dis.available();
				String s = null;
				if(c > 0) {
					byte[] bytes = new byte[c];
					dis.read(bytes, 0, c);
					s = new String(bytes, "UTF8");
					// Only one trailing NUL is removed. Example: "pkg\0" reports "pkg".
					if((s.length() != 0) && (s.endsWith("\0"))) {
						s = s.substring(0, s.length()-1);
					}
					callback.onRemoteAppsPackageName(s);
					AppLog.debug("onRemoteApps:" + s);
				}
			} else if (cmd == trackCmd) {
                callback.onRemoteAppsAppToken(dis.readShort());
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One byte: the command.
	 */
	protected byte [] encodeSimpleRequest(Message2 param)
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		try {
			out.writeByte(param.command);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bout.toByteArray();
	}
	
	/**
	 * Sub-command 0 reports control info and 1 reports audio focus, each with the next byte.
	 */
	protected void handleCodeValue(byte[] data, ListenerBase listener)
	{
		if(listener == null || data == null 
				|| data.length == 0)
			return;
		
		if(!(listener instanceof ServiceCallbackAdapter)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
		ServiceCallbackAdapter callback = (ServiceCallbackAdapter)listener;
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bi);
		
		try {
			byte cmd = dis.readByte();
			// The value byte is read before the sub-command is checked, so a one-byte payload
			// raises EOFException, which is caught, and no callback runs.
			byte c = dis.readByte();
			if(cmd == 0)
			{
				callback.onRemoteCtrlInfo(c);
			}
			else if(cmd == 1)
			{
				callback.onRemoteAudioFocus(c);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes two bytes: command, then value cut to 8 bits. A wrong message type throws
	 * ClassCastException.
	 */
	protected byte [] encodeVersionPair(Message2 param)
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
    	DataOutputStream out = new DataOutputStream(bout);
    	
    	ValueMessage params = (ValueMessage) param;
    	
    	try {
    		out.writeByte(params.command);
			out.writeByte(params.value);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bout.toByteArray();
    }
    
    /**
     * Produces exactly the same two-byte layout as encodeVersionPair.
     */
    protected byte [] encodeVersionQuery(Message2 param)
    {
    	ByteArrayOutputStream bout = new ByteArrayOutputStream();
    	DataOutputStream out = new DataOutputStream(bout);
    	
    	ValueMessage params = (ValueMessage) param;
    	
    	try {
    		out.writeByte(params.command);
    		out.writeByte(params.value);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bout.toByteArray();
    }
    
    /**
     * x is written before the command, unlike every other writer here. The order is x, command, y,
     * then 1 or 0 for enabled, for 4 bytes.
     */
    protected byte [] encodeHeaderFlags(Message2 param)
    {
    	ByteArrayOutputStream bout = new ByteArrayOutputStream();
    	DataOutputStream out = new DataOutputStream(bout);
    	
    	PointFlagMessage params = (PointFlagMessage) param;
    	
    	try {
    		out.writeByte(params.x);
    		out.writeByte(params.command);
    		out.writeByte(params.y);
    		out.writeByte(params.enabled?1:0);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
    	return bout.toByteArray();
    }
}
