/*
 * Singleton protocol machine for the accessory channel: incoming requests are decoded by id into
 * calls on an AccessryProtocolCallBack, and outgoing RemoteRequestData objects are encoded by id
 * into byte payloads. DataInputStream and DataOutputStream are used, so multi-byte fields are
 * big-endian and single bytes are read as signed values. Short payloads are logged and dropped,
 * while a callback or request of the wrong class raises IllegalArgumentException. destroyInstance
 * only clears the reference, so the next instance() call builds a new machine.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jp.selvedex.mbg.appradio.AppRadioService.event.PPEventFactory;
import jp.selvedex.mbg.appradio.AppRadioService.event.PPMotionEvent;

public class AccessryProtocolMachine extends SACProtocolMachine {

	private static AccessryProtocolMachine st_Instance;
	
	public synchronized static AccessryProtocolMachine instance() {
		if(st_Instance == null) {
			st_Instance = new AccessryProtocolMachine();
		}
		return st_Instance;
	}
	
	public synchronized static void destroyInstance() {
		st_Instance = null;
	}
	private AccessryProtocolMachine() {
		
	}
	
	/**
	 * Ids other than these three are ignored silently.
	 */
	@Override
	public void onReceiveRemoteRequest(int id, byte[] content,
			SACProtocolCallBack callback) {
		// 0: auth, 2: terminate, 66: key
		switch(id) {
		case 0:
			onRemoteAuth(content, callback);
			break;
		case 2:
			onRemoteTerminate(content, callback);
			break;
		case 66:
			onRemoteKey(content, callback);
			break;
		default:
			break;
		}

	}

	/**
	 * Payload is one type byte, plus a result byte for type 1. For example [0] calls
	 * onRemoteAuthBegin, [1, 0] reports failure, [1, 7] reports success, and [1] alone hits end of
	 * stream, is logged and makes no call; other types make no call either.
	 */
	protected void onRemoteAuth(byte[] content, SACProtocolCallBack callback) {
		if(callback == null || content == null || content.length == 0) {
			return;
		}
		if(!(callback instanceof AccessryProtocolCallBack)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		AccessryProtocolCallBack cb = (AccessryProtocolCallBack)callback;
		
		ByteArrayInputStream bis = new ByteArrayInputStream(content);
		DataInputStream dis = new DataInputStream(bis);
		
		try {
			int type = dis.readByte();
			if(type == 0) {
				cb.onRemoteAuthBegin();
			} else if(type == 1){
				int result = dis.readByte();
				boolean bsuc = true;
				if(result == 0) {
					bsuc = false;
				}
				cb.onRemoteAuthEnd(bsuc);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * The payload is never read, but it must still be non-empty for onRemoteTerminate to fire.
	 */
	protected void onRemoteTerminate(byte[] content, SACProtocolCallBack callback) {
		if(callback == null || content == null || content.length == 0) {
			return;
		}
		if(!(callback instanceof AccessryProtocolCallBack)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		AccessryProtocolCallBack cb = (AccessryProtocolCallBack)callback;
		cb.onRemoteTerminate();
	}
	
	/**
	 * Payload is a type byte, one signed byte and a 3-byte field, five bytes in all. Type 0
	 * reports a source key with the second byte as key code; type 1 reports a keyboard toggle,
	 * shown only when that byte equals 1; other types are ignored.
	 */
	protected void onRemoteKey(byte[] content, SACProtocolCallBack callback) {
		if(callback == null || content == null || content.length == 0) {
			return;
		}
		if(!(callback instanceof AccessryProtocolCallBack)) {
			throw new IllegalArgumentException("callback unmatched!");
		}
		AccessryProtocolCallBack cb = (AccessryProtocolCallBack)callback;
		
		ByteArrayInputStream bis = new ByteArrayInputStream(content);
		DataInputStream dis = new DataInputStream(bis);
		
		try {
			int type = dis.readByte();
			if(type == 0) {
				// readByte sign-extends, so a key code byte of 0xFF arrives as -1.
				int keycode = dis.readByte();
				byte[] kData = new byte[3];
				// A short read throws inside the try, so a truncated payload is logged and no
				// callback fires.
				if(dis.read(kData, 0, 3) != 3) throw new IOException("source data error");
				cb.onSourceKey(keycode, byteArray2Int(kData));
			} else if(type == 1) {
				int toggle = dis.readByte();
				byte[] kTime = new byte[3];
				if(dis.read(kTime, 0, 3) != 3) throw new IOException("source data error");
				cb.onKeyboardToggle(toggle == 1, byteArray2Int(kTime));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] onSendRemoteRequest(RemoteRequestData rr) {
		byte[] data = null;
		if(rr == null) {
			return null;
		}
		// 1: auth, 3: terminate, 65: key, 67: touch
		switch(rr.id) {
		case 1:
			data = onSendRequestAuth(rr);
			break;
		case 3:
			data = onSendRequestTerminate(rr);
			break;
		case 65:
			data = onSendRequestKey(rr);
			break;
		case 67:
			data = onSendRequestTouch(rr);
			break;
		default:
			break;
		}
		return data;
	}

	/**
	 * Six bytes: type and info as one byte each (low 8 bits of each field), then reserve as a
	 * 4-byte big-endian int.
	 */
	protected byte[] onSendRequestAuth(RemoteRequestData rr) {
		if(!(rr instanceof RemoteRequestAuthData)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		RemoteRequestAuthData auth = (RemoteRequestAuthData)rr;
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeByte(auth.type);
			dos.writeByte(auth.info);
			dos.writeInt(auth.reserve);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bos.toByteArray();
	}

	/**
	 * Writes only the base type byte, so any RemoteRequestData subclass is accepted.
	 */
	protected byte[] onSendRequestTerminate(RemoteRequestData rr) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeByte(rr.type);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bos.toByteArray();
	}

	/**
	 * Two bytes: type, then keycode, each cut to its low 8 bits.
	 */
	protected byte[] onSendRequestKey(RemoteRequestData rr) {
		if(!(rr instanceof RemoteRequestKeyData)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		RemoteRequestKeyData key = (RemoteRequestKeyData)rr;
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		
		try {
			dos.writeByte(key.type);
			dos.writeByte(key.keycode);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bos.toByteArray();
	}

	/**
	 * Payload is a 3-byte elapsed time, a pointer-count byte, then five bytes per pointer (action
	 * byte, x and y as big-endian shorts), so two pointers give 4 + 2*5 = 14 bytes. A null event
	 * or a false result from getPointerInfo yields null.
	 */
	protected byte[] onSendRequestTouch(RemoteRequestData rr) {
		
		if(!(rr instanceof RemoteRequestTouchData)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		RemoteRequestTouchData touch = (RemoteRequestTouchData)rr;
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		MotionEvent motion = touch.event;
		
		if(motion == null) {
			return null;
		}
		PPMotionEvent ppme;
		ppme = PPEventFactory.createPPMotionEvent(s_sdkver);
		int count = motion.getPointerCount();
		PPMotionEvent.PPointerInfo[] pointers = new PPMotionEvent.PPointerInfo[count];
		
		if(false != ppme.getPointerInfo(motion, pointers)) {
			// Milliseconds since the gesture's down time, not an absolute time; only three bytes
			// of it are written.
			int timestamp = (int)(motion.getEventTime() - motion.getDownTime());
			try {
				dos.write(int2byteArray(timestamp, 3), 0, 3);
				dos.writeByte((byte)count);
				for (int i = 0; i < count; i++) {
					
					PPMotionEvent.PPointerInfo pointerInfo = pointers[i];
					if (pointerInfo == null) {
						// This Error is not an IOException, so it escapes the catch below and
						// reaches the caller.
						throw new IllegalAccessError("PPointerInfo should not be null!");
					}
					// protocol touch states: 1 down, 2 move, -1 up/cancel/outside, 0 other
					int action = 0;
					switch (pointerInfo.action) {
					case MotionEvent.ACTION_DOWN:
						action = 1;
						break;
					case MotionEvent.ACTION_MOVE:
						action = 2;
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						action = -1;
						break;
					default:
						action = 0;
						break;
					}
					// Coordinates are truncated toward zero, and the short casts keep only their
					// low 16 bits.
					int x = (int)pointerInfo.x;
					int y = (int)pointerInfo.y;
					dos.writeByte((byte)action);
					dos.writeShort((short)x);
					dos.writeShort((short)y);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return bos.toByteArray();
		} else {
			return null;
		}
	}

	/**
	 * Callback type the decoders require; each decoding method casts to it and rejects any other
	 * class.
	 */
	public static abstract class AccessryProtocolCallBack extends SACProtocolCallBack {
		public abstract void onRemoteAuthBegin();
		public abstract void onRemoteAuthEnd(boolean bSuc);
		public abstract void onRemoteTerminate();
		public abstract void onSourceKey(int keyCode, int timeInterval);
		public abstract void onKeyboardToggle(boolean bShow, int timeInterval);
		public abstract void onRemoteParkingInfo(boolean bOn);
		public abstract void onRequestDislpayInfo();
	}

}
