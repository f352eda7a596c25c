package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.os.Parcel;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.ce.aam2.AAM2Kit.common.input.InputDispatcher;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.HandshakeParser;

/**
 * Turns a reassembled packet into a platform InputEvent and injects it.
 */
public class EventReceiver {
	
	
	/**
	 * 处理协议包数据
	 */
	public static void handleEventPacket(byte[] data) {
		//脱去外面一层协议wrapper
		HandshakeParser parser = new HandshakeParser();
		boolean ready = parser.parse(data);
		
		if (ready && parser.valid) {
			int control = parser.sessionId; //控制字
			byte[] payload = parser.payload;
			
			if (payload == null) {
				AppLog.error("EventReceiver\t data error!");
				return;
			}
			
			AppLog.debug("EventReceiver Count: " + HandshakeParser.protocolVersion + "\tdata length" + payload.length);
			Parcel pcl = Parcel.obtain();
			InputEvent ievent = null;
			
			// 1: motion event, 2: key event
			if (control == 1) {
				PPMotionEvent mEvent = SdkEventFactory.createMotionEvent(parser.peerSdk);
				mEvent.deserialize(payload);
				// Adaptation is done only when peer and local SDK fall in different ranges.
				boolean needAdapt = !SdkEventFactory.isSdkInRange(parser.peerSdk);
				PPMotionEvent mEvent2 = needAdapt ? SdkEventFactory.adaptMotionEvent(mEvent, parser.peerSdk) : mEvent;
				
				// The Parcel round trip works only while writeToParcel's field order matches the
				// platform CREATOR.
				mEvent2.writeToParcel(pcl, 0);
				pcl.setDataPosition(0);
				ievent = MotionEvent.CREATOR.createFromParcel(pcl);
				
			} else if (control == 2) {
				PPKeyEvent kEvent = SdkEventFactory.createKeyEvent(parser.peerSdk);
				kEvent.deserialize(payload);
				boolean needAdapt = !SdkEventFactory.isSdkInRange(parser.peerSdk);
				PPKeyEvent kEvent2 = needAdapt ? SdkEventFactory.adaptKeyEvent(kEvent, parser.peerSdk) : kEvent;
				kEvent2.writeToParcel(pcl, 0);
				pcl.setDataPosition(0);
				ievent = KeyEvent.CREATOR.createFromParcel(pcl);
			}
			
			if (ievent != null) {
				//把InputEvent注入到InputDispatcher中
				InputDispatcher.deliverEvent(ievent);
			}
			
			//释放对象
			pcl.recycle();
			
		} else { //错误处理
			AppLog.error("EventReceiver\t data is not valid!");
		}
	}
}
