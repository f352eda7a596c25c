/*
 * Builds outgoing accessory requests and sends them over the link through a single shared
 * instance. Each send method follows the same two steps: it wraps its arguments in a request
 * object, which AccessryProtocolMachine turns into bytes, and then it hands those bytes to
 * BtPFDataSender under the same id for framing and writing. Every method except sendAuthResponse
 * first checks LocalDefine.channelEstablished, so only the auth response can go out before the
 * channel is marked ready.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.view.MotionEvent;

import jp.selvedex.mbg.appradio.AppRadioService.protocol.AccessryProtocolMachine;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.SACProtocolMachine;

/*******************************************************************
 * 概要	: Protocol Format Event Sender (Accessory)
 *******************************************************************/
public class AccessoryPFEventSender {

	/**
	 * Created once in the constructor, so each singleton instance has its own format engine.
	 */
	private BtPFDataSender mDataSender;
	private SACProtocolMachine mProtocolMachine;

	/**
	 * Lazily created shared instance; synchronized creation keeps concurrent first calls from
	 * building two senders.
	 */
	private static AccessoryPFEventSender s_Instance = null;
	public static synchronized AccessoryPFEventSender instance()
	{
		if(s_Instance == null)
			s_Instance = new AccessoryPFEventSender();
		return s_Instance;
	}
	/**
	 * Only drops the reference, so the next instance() call builds a new object with a new
	 * BtPFDataSender.
	 */
	public static synchronized void destroyInstance(int i)
	{
		s_Instance = null;
	}

	private AccessoryPFEventSender()
	{
		mDataSender = new BtPFDataSender();
		mProtocolMachine = AccessryProtocolMachine.instance();
	}

	/**
	 * Sends the authentication result without the channel check, because the channel is not yet
	 * marked established while authentication is still running.
	 */
	public void sendAuthResponse(int authResult)
	{
		if(mProtocolMachine == null || mDataSender == null)	return;
		SACProtocolMachine.RemoteRequestAuthData requestData
			= new SACProtocolMachine.RemoteRequestAuthData(1, 0, authResult);
		byte[] bRequestData = mProtocolMachine.onSendRemoteRequest(requestData);
		// The framing id matches the first argument of the request object, here 1; every send
		// method keeps this pairing.
		mDataSender.sendData((byte)1, bRequestData);
	}

	public void sendTerminate()
	{
		if(!checkChannel())		return;
		if(mProtocolMachine == null || mDataSender == null)	return;
		SACProtocolMachine.RemoteRequestData requestData
			= new SACProtocolMachine.RemoteRequestData(3, 0);
		byte[] bRequestData = mProtocolMachine.onSendRemoteRequest(requestData);
		mDataSender.sendData((byte)3, bRequestData);
	}

	public void sendKeyEvent(int keycode)
	{
		if(!checkChannel())		return;
		if(mProtocolMachine == null || mDataSender == null)	return;
		SACProtocolMachine.RemoteRequestKeyData requestData
			= new SACProtocolMachine.RemoteRequestKeyData(65, 2, keycode, null);
		byte[] bRequestData = mProtocolMachine.onSendRemoteRequest(requestData);
		mDataSender.sendData((byte)65, bRequestData);
	}

	public void sendTouchEvent(MotionEvent event)
	{
		if(!checkChannel())		return;
		if(mProtocolMachine == null || mDataSender == null)	return;
		SACProtocolMachine.RemoteRequestTouchData requestData
			= new SACProtocolMachine.RemoteRequestTouchData(67, 0, event);
		byte[] bRequestData = mProtocolMachine.onSendRemoteRequest(requestData);
		mDataSender.sendData((byte)67, bRequestData);
	}

	public void sendDisplayInfo(int width, int height, int phyWidth, int phyHeight)
	{
		if(!checkChannel())		return;
		if(mProtocolMachine == null || mDataSender == null)	return;
		SACProtocolMachine.RemoteRequestDisplayInfo
			requestData = new SACProtocolMachine.RemoteRequestDisplayInfo(7, 7, width, height, phyWidth, phyHeight);
		byte[] bRequestData = mProtocolMachine.onSendRemoteRequest(requestData);
		mDataSender.sendData((byte)7, bRequestData);
	}

	/**
	 * Logs a stack trace and returns false while LocalDefine.channelEstablished is false, which
	 * makes the caller drop the request silently.
	 */
	private boolean checkChannel()
	{
		if(!LocalDefine.channelEstablished)
		{
			new IllegalStateException("Accessory-Phone Channel is not ready").printStackTrace();
			return false;
		}
		return true;
	}

}
