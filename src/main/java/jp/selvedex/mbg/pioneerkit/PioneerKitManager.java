package jp.selvedex.mbg.pioneerkit;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds the SPP connection state that the service reports and tells the registered listeners
 * about each change, one handler per state (the same values as ExtDeviceServiceIF.SPP_STATE_*).
 */
public class PioneerKitManager {

	public static final int STATE_NONE = 0xFF00;
	public static final int STATE_ACCEPT = 0xFF01;
	public static final int STATE_CONNECTING = 0xFF02;
	public static final int STATE_CONNECTED = 0xFF03;
	public static final int STATE_EXCEPTION = 0xFF04;

	private static final ArrayList<PioneerKitListener> listeners = new ArrayList<PioneerKitListener>();
	private static int state = STATE_NONE;

	public static synchronized void addListener(PioneerKitListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void removeListener(PioneerKitListener listener) {
		listeners.remove(listener);
	}

	public static synchronized int getState() {
		return state;
	}

	/**
	 * Stores a new state and calls the matching handler of every listener.
	 */
	public static void setState(int newState) {
		ArrayList<PioneerKitListener> copy;
		synchronized (PioneerKitManager.class) {
			state = newState;
			copy = new ArrayList<PioneerKitListener>(listeners);
		}
		for (PioneerKitListener listener : copy) {
			switch (newState) {
			case STATE_ACCEPT:
				listener.handleAccept();
				break;
			case STATE_CONNECTING:
				listener.handleConnecting();
				break;
			case STATE_CONNECTED:
				listener.handleConnected();
				break;
			case STATE_EXCEPTION:
				listener.handleException();
				break;
			default:
				listener.handleReset();
				break;
			}
		}
	}

	/**
	 * Drops the listeners and the binding to the service.
	 */
	public static void terminate(Context context) {
		synchronized (PioneerKitManager.class) {
			listeners.clear();
		}
		PioneerKitHelper.unbind(context);
	}
}
