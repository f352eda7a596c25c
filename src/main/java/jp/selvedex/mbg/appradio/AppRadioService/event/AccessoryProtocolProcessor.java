/*
 * Handles protocol-machine callbacks on the accessory side and turns them into local actions.
 * Authentication, terminate and parking callbacks are forwarded to the inherited mListener when it
 * is set. Source-key and keyboard callbacks become synthetic down/up KeyEvent pairs sent through
 * EventDeliver, and only while LocalDefine.channelEstablished is true. A display-info request is
 * answered through the AccessoryPFEventSender singleton.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.os.SystemClock;
import android.view.KeyEvent;

import jp.selvedex.mbg.appradio.AppRadioService.protocol.AccessryProtocolMachine;
import jp.selvedex.mbg.pioneerkit.common.event.EventDeliver;

/****************************************************************************
 * 概要	: Accessryプロトコルのコールバック処理
 ****************************************************************************/
public class AccessoryProtocolProcessor extends AccessryProtocolMachine.AccessryProtocolCallBack {

	@Override
	public void onRemoteAuthBegin() {
		// mListener is inherited from the callback base class and set through setOnRemoteListener;
		// when it is null, these notifications are dropped.
		if(mListener != null)	mListener.onRemoteAuthBegin();
	}

	@Override
	public void onRemoteAuthEnd(boolean result) {
		if(mListener != null)	mListener.onRemoteAuthEnd(result);
	}

	@Override
	public void onRemoteTerminate() {
		if(mListener != null)	mListener.onRemoteTerminate();
	}

	@Override
	public void onSourceKey(int iKey, int iKeyDuration) {
		if(!checkChannel())	return;
		int iKeyEvent = 0;
		// Remote source ids 1 to 5 map to local key codes 238 to 242; any other id leaves
		// iKeyEvent at 0, and nothing is delivered.
		switch(iKey)
		{
		case 1:	iKeyEvent = LocalDefine.KEYCODE_SOURCE_TUNER;		break;
		case 2:	iKeyEvent = LocalDefine.KEYCODE_SOURCE_REARCAMERA;	break;
		case 3:	iKeyEvent = LocalDefine.KEYCODE_SOURCE_PHONE;		break;
		case 4:	iKeyEvent = LocalDefine.KEYCODE_SOURCE_SETTING;		break;
		case 5:	iKeyEvent = LocalDefine.KEYCODE_SOURCE_IPOD;		break;
		}
		if(iKeyEvent != 0)
		{
			long time = SystemClock.uptimeMillis();
			// Both events share the same down time and an event time duration later, so iKey 1
			// with duration 200 gives keycode 238 down and up, both stamped uptime+200.
			EventDeliver.deliverEvent(new KeyEvent(time, time+iKeyDuration, KeyEvent.ACTION_DOWN, iKeyEvent, 0));
			EventDeliver.deliverEvent(new KeyEvent(time, time+iKeyDuration, KeyEvent.ACTION_UP, iKeyEvent, 0));
		}
	}

	@Override
	public void onKeyboardToggle(boolean bshow, int duration) {
		if(!checkChannel())		return;
		int iKeyEvent = 0;
		// Both branches give a nonzero code (243 or 244), so the check below always passes here.
		if(bshow)	iKeyEvent = LocalDefine.KEYCODE_KEYBOARD_OPEN;
		else	iKeyEvent = LocalDefine.KEYCODE_KEYBOARD_CLOSE;
		if(iKeyEvent != 0)
		{
			long time = SystemClock.uptimeMillis();
			EventDeliver.deliverEvent(new KeyEvent(time, time+duration, KeyEvent.ACTION_DOWN, iKeyEvent, 0));
			EventDeliver.deliverEvent(new KeyEvent(time, time+duration, KeyEvent.ACTION_UP, iKeyEvent, 0));
		}
	}

	private boolean checkChannel()
	{
		if(!LocalDefine.channelEstablished)
		{
			new IllegalStateException("Accessory-Phone Channel is not ready").printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void onRequestDislpayInfo() {
		// No channel check is done here, because sendDisplayInfo does its own check and sends
		// nothing while the channel is not ready.
		AccessoryPFEventSender.instance().sendDisplayInfo(LocalDefine.remoteWidth,
                LocalDefine.remoteHeight, LocalDefine.remotePhysicalWidth, LocalDefine.remotePhysicalHeight);
	}

	@Override
	public void onRemoteParkingInfo(boolean b) {
		if(mListener != null)	mListener.onRemoteBooleanParkingInfo(b);
	}
}
