package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.os.SystemClock;
import android.view.KeyEvent;

import jp.selvedex.ce.aam2.AAM2Kit.common.input.InputDispatcher;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.ResultCallback;

public class PhoneChannelEvents extends ResultCallback {
	
	/**
	 * Logs a stack trace but does not throw. Callers just drop the event.
	 */
	private boolean isChannelReady() {
		boolean ready = DisplayInfo.ready;
		if (!ready) {
			new IllegalStateException("Accessory-Phone Channel is not ready").printStackTrace();
		}
		
		return ready;
	}
	
	@Override
	public void onSuccess() {
		if (callback != null)
			callback.onAccessoryReady();
	}
	
	@Override
	public void onResult(int sourceId, int position) {
		if (!isChannelReady())
			return;
		
		int keyCode = 0;
		
		// key code for the selected source
		switch (sourceId) {
		case 1:
			keyCode = 238;
			break;
		case 2:
			keyCode = 239;
			break;
		case 3:
			keyCode = 240;
			break;
		case 4:
			keyCode = 241;
			break;
		case 5:
			keyCode = 242;
			break;
		default:
			break;
		}
		
		if (keyCode != 0) {
			long curtime = SystemClock.uptimeMillis();
			// position is added as a millisecond offset to eventTime. A down/up pair is sent so
			// the key counts as a full press.
			InputDispatcher.deliverEvent(new KeyEvent(curtime, position + curtime, KeyEvent.ACTION_DOWN, keyCode, 0));
			InputDispatcher.deliverEvent(new KeyEvent(curtime, position + curtime, KeyEvent.ACTION_UP, keyCode, 0));
		}
	}
	
	@Override
	public void onToggle(boolean sourceOn) {
		if (callback != null)
			callback.onRemoteAuthEnd(sourceOn);
	}
	
	@Override
	public void onDataReceived(boolean isRight, int position) {
		if (!isChannelReady())
			return;
		
		int keyCode = 0;
		
		if (isRight) {
			keyCode = 243;
		} else {
			keyCode = 244;
		}
		
		if (keyCode != 0) {
			long curtime = SystemClock.uptimeMillis();
			InputDispatcher.deliverEvent(new KeyEvent(curtime, position + curtime, KeyEvent.ACTION_DOWN, keyCode, 0));
			InputDispatcher.deliverEvent(new KeyEvent(curtime, position + curtime, KeyEvent.ACTION_UP, keyCode, 0));
		}
	}
	
	@Override
	public void onFailure() {
		if (callback != null)
			callback.onRemoteTerminate();
	}
}
