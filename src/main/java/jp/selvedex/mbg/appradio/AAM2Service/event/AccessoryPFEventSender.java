/*
 * Lazily created singleton that builds outgoing remote requests, serializes each through the
 * accessory protocol machine's onSendRemoteRequest, and sends the bytes via its own
 * AOAPFDataSender. The frame id given to sendData equals the first argument of the request object.
 * Every send except the auth response first checks LocalDefine.channelEstablished and returns
 * without sending when the channel is down. destroyInstance only clears the static reference, so
 * the next instance() call builds a new sender with a new engine.
 */
package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.view.MotionEvent;

import jp.selvedex.mbg.appradio.AAM2Service.protocol.AccessryProtocolMachine;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.SACProtocolMachine;

public class AccessoryPFEventSender {
	private static AccessoryPFEventSender s_Instance = null;
	private AOAPFDataSender mDataSender = new AOAPFDataSender();
	private SACProtocolMachine mProtocolMachine = AccessryProtocolMachine
			.instance();

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public synchronized static AccessoryPFEventSender instance() {
		if (s_Instance == null) {
			s_Instance = new AccessoryPFEventSender();
		}
		return s_Instance;
	}

	/**
	 * Only the static reference is cleared; callers still holding the old object can keep sending
	 * through it.
	 */
	public synchronized static void destroyInstance(int reason) {
		s_Instance = null;
	}

	private AccessoryPFEventSender() {

	}

	/**
	 * Unlike the other senders this skips checkChannel, so it goes out even while
	 * LocalDefine.channelEstablished is false.
	 */
	public void sendAuthResponse(int status) {
		if (mProtocolMachine != null && mDataSender != null) {
			SACProtocolMachine.RemoteRequestAuthData authData = new SACProtocolMachine.RemoteRequestAuthData(
					1, 0, status);
			byte[] authBuf = mProtocolMachine.onSendRemoteRequest(authData);
			// The id 1 here matches the request's first argument; the other senders follow the
			// same pairing (3, 65, 67, 7).
			mDataSender.sendData((byte) 1,
					authBuf);
		}
	}

	public void sendTerminate() {
		if (!checkChannel())
			return;

		if (mProtocolMachine != null && mDataSender != null) {
			SACProtocolMachine.RemoteRequestData terminateData = new SACProtocolMachine.RemoteRequestData(
					3, 0);
			byte[] terminateBuf = mProtocolMachine
					.onSendRemoteRequest(terminateData);
			mDataSender.sendData((byte) 3,
					terminateBuf);
		}
	}

	public void sendKeyEvent(int keyCode) {
		if (!checkChannel())
			return;

		if (mProtocolMachine != null && mDataSender != null) {
			SACProtocolMachine.RemoteRequestKeyData kData = new SACProtocolMachine.RemoteRequestKeyData(
					65,
					2, keyCode, null);
			byte[] kBuffer = mProtocolMachine.onSendRemoteRequest(kData);
			mDataSender.sendData((byte) 65,
					kBuffer);
		}
	}

	public void sendTouchEvent(MotionEvent event) {
		if (!checkChannel())
			return;

		if (mProtocolMachine != null && mDataSender != null) {
			SACProtocolMachine.RemoteRequestTouchData tData = new SACProtocolMachine.RemoteRequestTouchData(
					67, 0, event);
			byte[] tBuffer = mProtocolMachine.onSendRemoteRequest(tData);
			mDataSender.sendData((byte) 67,
					tBuffer);
		}
	}

	public void sendDisplayInfo(int width, int height, int pWidth, int pHeight) {
		if (!checkChannel())
			return;

		if (mProtocolMachine != null && mDataSender != null) {
			SACProtocolMachine.RemoteRequestDisplayInfo diData = new SACProtocolMachine.RemoteRequestDisplayInfo(
					7,
					7, width,
					height, pWidth, pHeight);
			byte[] diBuffer = mProtocolMachine.onSendRemoteRequest(diData);
			mDataSender.sendData((byte) 7,
					diBuffer);
		}
	}
	
	/**
	 * Prints a stack trace instead of throwing, so callers just see false and drop the message.
	 */
	private boolean checkChannel() {
		if (!LocalDefine.channelEstablished) {                     // 检查信道连接是否建立
			new IllegalStateException("Accessory-Phone Channel is not ready")
					.printStackTrace();
		}
		return LocalDefine.channelEstablished;
	}

}
