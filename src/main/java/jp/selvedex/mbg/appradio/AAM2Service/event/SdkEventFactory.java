package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.os.Build;

import jp.selvedex.mbg.appradio.AAM2Service.event.sdkspecial.PPKeyEvent_ECLAIR_FROYO;
import jp.selvedex.mbg.appradio.AAM2Service.event.sdkspecial.PPKeyEvent_GINGERBREAD;
import jp.selvedex.mbg.appradio.AAM2Service.event.sdkspecial.PPMotionEvent_ECLAIR_FROYO;
import jp.selvedex.mbg.appradio.AAM2Service.event.sdkspecial.PPMotionEvent_GINGERBREAD;

public class SdkEventFactory {
	/**
	 * Local SDK, read once at class load and compared with the peer's in isSdkInRange and
	 * adaptMotionEvent.
	 */
	private static int sdkVersion = Build.VERSION.SDK_INT; // 本机SDK版本号
	
	/**
	 * Peer SDK above 8 uses the GINGERBREAD layout. 8 and any unlisted value use ECLAIR_FROYO.
	 */
	static public PPMotionEvent createMotionEvent(int sdk) {
		PPMotionEvent mEvent;
		
		// 根据对端SDK版本-生成目标对象
		if (sdk > 10) {
			mEvent = new PPMotionEvent_GINGERBREAD();
		} else {
			switch (sdk) {
			case 8: //Android 2.2 (FROYO)
				mEvent = new PPMotionEvent_ECLAIR_FROYO();
				break;
				
			case 9: //Android 2.3 (Gingerbread)
			case 10: //Android 2.3 (Gingerbread)
				mEvent = new PPMotionEvent_GINGERBREAD();
				break;
				
			default:
				mEvent = new PPMotionEvent_ECLAIR_FROYO();
				break;
			}
		}
		
		return mEvent;
	}
	
	/**
	 * Only 9 and 10 get the GINGERBREAD key layout. Every other value, including above 10, gets
	 * ECLAIR_FROYO.
	 */
	static public PPKeyEvent createKeyEvent(int sdk) {
		PPKeyEvent kEvent;
		
		// 根据对端SDK版本-生成目标对象
		switch (sdk) {
		case 8: //Android 2.2 (FROYO)
			kEvent = new PPKeyEvent_ECLAIR_FROYO();
			break;
			
		case 9: //Android 2.3 (Gingerbread)
		case 10: //Android 2.3 (Gingerbread)
			kEvent = new PPKeyEvent_GINGERBREAD();
			break;
			
		default:
			kEvent = new PPKeyEvent_ECLAIR_FROYO();
			break;
		}
		
		return kEvent;
	}
	
	/**
	 * True only when both sides are in 5..8 or both are in 9..10. Example: peer 8, local 10 gives
	 * false.
	 */
	static public boolean isSdkInRange(int sdk) {
		boolean inRange = false;
		if (sdk < 9 && sdk >= 5) {
			if (sdkVersion < 9 && sdkVersion >= 5) {
				inRange = true;
			} else {
				inRange = false;
			}
		} else if (sdk >= 9 && sdk <= 10) {
			if (sdkVersion >= 9 && sdkVersion <= 10) {
				inRange = true;
			} else {
				inRange = false;
			}
		} else {
			inRange = false;
		}
		
		return inRange;
	}
	
	/**
	 * A newer peer's GINGERBREAD event is downgraded and an older peer's ECLAIR_FROYO event is
	 * upgraded. Any other pairing is returned unchanged.
	 */
	static public PPMotionEvent adaptMotionEvent(PPMotionEvent raw, int sdk) {
		if (raw == null) return raw;
		
		if (sdk > sdkVersion) { 
			if (raw instanceof PPMotionEvent_GINGERBREAD) {
				raw = ((PPMotionEvent_GINGERBREAD)raw).downgrade();
			}
		} else if (sdk < sdkVersion) {
			if (raw instanceof PPMotionEvent_ECLAIR_FROYO) {
				raw = ((PPMotionEvent_ECLAIR_FROYO)raw).upgrade();
			}
		} else {
			// same sdk
		}
		
		return raw;
	}
	
	/**
	 * @param sdk 对端设备的版本
	 */
	static public PPKeyEvent adaptKeyEvent(PPKeyEvent raw, int sdk) {
		// key events are passed on unchanged
		return raw;
	}
}
