package jp.selvedex.ce.aam2.AAM2Kit.common.input;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Background thread that runs posted requests one at a time, in the order they were posted.
 */
public class RequestSerializer extends HandlerThread {
	private Handler mHandler;

	public RequestSerializer(String name) {
		super(name);
	}

	/**
	 * Call only after the thread has started; before that getLooper returns null.
	 */
	public synchronized Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler(getLooper());
		}
		return mHandler;
	}
}
