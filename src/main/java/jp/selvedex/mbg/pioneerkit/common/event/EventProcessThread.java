/*
 * Runs a background looper thread whose handler unpacks delivery messages with MessageCreator and
 * passes the resulting object to EventDeliver, while send messages are accepted but ignored; start
 * the thread before asking for its handler.
 */
package jp.selvedex.mbg.pioneerkit.common.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import jp.selvedex.mbg.pioneerkit.common.aidl.MessageCreator;

public class EventProcessThread extends HandlerThread {

	public final static int MSG_SEND_EVENT = 0xf000;
	public final static int MSG_DELIVER_EVENT = 0xff08;

	private EventProcessHandler mHandler = null;

	public EventProcessThread(String threadName) {
		super(threadName, android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
	}

	@Override
	protected void onLooperPrepared() {
		// Once the looper exists, resets the Java thread priority to 4, just below
		// Thread.NORM_PRIORITY of 5.
		super.setPriority(4);
	}

	public Handler getHandler() {
		// Built lazily on first call; getLooper() returns null until the thread is started, so
		// start() must come first.
		if (mHandler == null)
			mHandler = new EventProcessHandler(getLooper());
		return mHandler;
	}

	class EventProcessHandler extends Handler {

		public EventProcessHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SEND_EVENT) {
				// sending events needs no handling here
			} else if (msg.what == MSG_DELIVER_EVENT) {
				EventDeliver.deliverEvent(MessageCreator.getObjectFromMessage(msg));
			}
		}
	}
}
