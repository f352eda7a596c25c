/*
 * Accessory-side callback for the protocol machine. Auth, terminate and parking notifications are
 * forwarded to the inherited mListener when it is set. Source-key and keyboard-toggle requests
 * become synthetic Android key presses delivered through EventDeliver. A display-info request is
 * answered at once with the remote dimensions held in LocalDefine. Key injection is skipped while
 * the accessory channel is not established.
 */
package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.os.SystemClock;
import android.view.KeyEvent;

import jp.selvedex.ce.aam2.AAM2Kit.common.event.EventDeliver;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.AccessryProtocolMachine;

public class AccessoryProtocolProcessor extends AccessryProtocolMachine.AccessryProtocolCallBack{
	
	
	@Override
	public void onRemoteAuthBegin() {
		if (mListener != null) {
			mListener.onRemoteAuthBegin();
		}
	}

	@Override
	public void onRemoteAuthEnd(boolean succeed) {
		if (mListener != null) {
			mListener.onRemoteAuthEnd(succeed);
		}
	}

	@Override
	public void onRemoteTerminate() {
		if (mListener != null) {
			mListener.onRemoteTerminate();
		}
	}

	@Override
	public void onSourceKey(int sourceType, int deviceChanged) {
		if (!checkChannel())
			return;

		// sourceType 1 to 5 map to KEYCODE_SOURCE_TUNER, REARCAMERA, PHONE, SETTING and IPOD (238
		// to 242); any other value leaves scancode 0, and nothing is delivered.
		int scancode = 0;
		long now = SystemClock.uptimeMillis();
		switch (sourceType) {
		case 1:
			scancode = LocalDefine.KEYCODE_SOURCE_TUNER;
			break;
		case 2:
			scancode = LocalDefine.KEYCODE_SOURCE_REARCAMERA;
			break;
		case 3:
			scancode = LocalDefine.KEYCODE_SOURCE_PHONE;
			break;
		case 4:
			scancode = LocalDefine.KEYCODE_SOURCE_SETTING;
			break;
		case 5:
			scancode = LocalDefine.KEYCODE_SOURCE_IPOD;
			break;
		}

		if (scancode != 0) {
			// A down event followed by an up event with the same times forms one complete press.
			// eventTime is now plus deviceChanged: for example, now 5000 and deviceChanged 1 give
			// 5001.
			EventDeliver.deliverEvent(new KeyEvent(now, now + deviceChanged,
					KeyEvent.ACTION_DOWN, scancode, 0));
			EventDeliver.deliverEvent(new KeyEvent(now, now + deviceChanged,
					KeyEvent.ACTION_UP, scancode, 0));
		}
	}

	@Override
	public void onKeyboardToggle(boolean bOpen, int deviceChanged) {
		if (!checkChannel())
			return;

		int scancode = 0;
		long now = SystemClock.uptimeMillis();
		if (bOpen){
			scancode = LocalDefine.KEYCODE_KEYBOARD_OPEN;
		}else{
			scancode = LocalDefine.KEYCODE_KEYBOARD_CLOSE;
		}

		// Always true here, because both keyboard constants (243, 244) are non-zero.
		if (scancode != 0) {
			EventDeliver.deliverEvent(new KeyEvent(now, now + deviceChanged,
					KeyEvent.ACTION_DOWN, scancode, 0));
			EventDeliver.deliverEvent(new KeyEvent(now, now + deviceChanged,
					KeyEvent.ACTION_UP, scancode, 0));
		}
	}

	private boolean checkChannel() {
		if (!LocalDefine.channelEstablished) {                     // 检查信道连接是否建立
			new IllegalStateException("Accessory-Phone Channel is not ready")
					.printStackTrace();
		}
		return LocalDefine.channelEstablished;
	}

	@Override
	public void onRequestDislpayInfo() {
		AccessoryPFEventSender.instance().sendDisplayInfo(LocalDefine.remoteWidth,
				LocalDefine.remoteHeight, LocalDefine.remotePhysicalWidth,
				LocalDefine.remotePhysicalHeight);
	}

	@Override
	public void onRemoteParkingInfo(boolean parking) {
		if(mListener != null){
			mListener.onRemoteBooleanParkingInfo(parking);
		}
	}
}
