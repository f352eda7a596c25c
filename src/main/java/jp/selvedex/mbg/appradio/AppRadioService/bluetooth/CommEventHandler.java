/*
 * Handler that turns connection-state messages into calls on registered ConnectionListener
 * objects, on the looper given at construction. Listeners live in one static list, so every
 * instance dispatches to the same set; ServiceControl_Activity adds itself on resume and removes
 * itself on pause. A separate static RemoteCallbackList holds cross-process ExtEventControl
 * callbacks keyed by app name, which this class only registers and unregisters.
 */
package jp.selvedex.mbg.appradio.AppRadioService.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;

import java.util.ArrayList;
import java.util.Iterator;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControl;

public class CommEventHandler extends Handler {
	private static ArrayList listeners = new ArrayList();
	
	private static RemoteCallbackList callbacks = new RemoteCallbackList();
	
	public CommEventHandler(Looper looper) {
		super(looper);
	}
	
	// Message 65520 carries the new connection state in arg1.
	public void handleMessage(Message message) {
		if(65520 == message.what) {
			this.dispatchEvent(message.arg1);
		} else {
			super.handleMessage(message);
		}
	}

	private void dispatchEvent(int event) {
		// With no listeners the event is dropped, not queued.
		if((null == listeners) || (listeners.size() == 0)) {
			return;
		}
		
		Iterator it = listeners.iterator();
		
		// Codes 65280 to 65284 map in order to reset, accept, connecting, connected and exception;
		// any other code is ignored.
		switch(event) {
			case 65280:
				while(it.hasNext()) {
					ConnectionListener listener = (ConnectionListener)it.next();
					listener.handleReset();
				}
				break;
				
			case 65281:
				while(it.hasNext()) {
					ConnectionListener listener = (ConnectionListener)it.next();
					listener.handleAccept();
				}
				break;
				
			case 65282:
				while(it.hasNext()) {
					ConnectionListener listener = (ConnectionListener)it.next();
					listener.handleConnecting();
				}
				break;
				
			case 65283:
				while(it.hasNext()) {
					ConnectionListener listener = (ConnectionListener)it.next();
					listener.handleConnected();
				}
				break;
				
			case 65284:
				while(it.hasNext()) {
					ConnectionListener listener = (ConnectionListener)it.next();
					listener.handleException();
				}
				break;

			default:
				break;
		}
	}

	public static void addListener(ConnectionListener listener) {
		// Duplicates are allowed, so a listener added twice is called twice until removed twice.
		listeners.add(listener);
	}
	
	public static void removeListener(ConnectionListener listener) {
		listeners.remove(listener);
	}
	
	public static void registerCallback(ExtEventControl callback, String appName) {
		callbacks.register(callback, appName);
	}
	
	public static void unregisterCallback(ExtEventControl callback) {
		callbacks.unregister(callback);
	}
}
