package jp.selvedex.ce.aam2.AAM2Kit;

import java.util.ArrayList;

/**
 * Holds the AAM2 connection state that the service reports (the same 0xFF00..0xFF04 values as the
 * AAM1 kit) and tells the registered listeners about each change.
 */
public class AAM2KitManager {

	public static final int STATE_NONE = 0xFF00;
	public static final int STATE_ACCEPT = 0xFF01;
	public static final int STATE_CONNECTING = 0xFF02;
	public static final int STATE_CONNECTED = 0xFF03;
	public static final int STATE_EXCEPTION = 0xFF04;

	private static final ArrayList<AAM2Listener> listeners = new ArrayList<AAM2Listener>();
	private static int mode = STATE_NONE;

	public static synchronized void addListener(AAM2Listener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void removeListener(AAM2Listener listener) {
		listeners.remove(listener);
	}

	public static synchronized int getMode() {
		return mode;
	}

	/**
	 * Stores a new state and calls the matching handler of every listener.
	 */
	public static void setMode(int newMode) {
		ArrayList<AAM2Listener> copy;
		synchronized (AAM2KitManager.class) {
			mode = newMode;
			copy = new ArrayList<AAM2Listener>(listeners);
		}
		for (AAM2Listener listener : copy) {
			switch (newMode) {
			case STATE_ACCEPT:
				listener.AAM2handleAccept();
				break;
			case STATE_CONNECTING:
				listener.AAM2handleConnecting();
				break;
			case STATE_CONNECTED:
				listener.AAM2handleConnected();
				break;
			case STATE_EXCEPTION:
				listener.AAM2handleException();
				break;
			default:
				listener.AAM2handleReset();
				break;
			}
		}
	}
}
