package jp.selvedex.ce.aam2.AAM2Kit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The launcher's entry to the AAM2 kit. start binds the app's own AAM2 ExtScreenService and keeps
 * the listener; the service reports the head unit's events through the on* methods, which update
 * AAM2Kit's state and call the listener for each of the listener interfaces it implements. Without
 * a binder (no service yet) the kit just stays disconnected.
 */
public class AAM2KitController {

	public static final String SERVICE_CLASS = "jp.selvedex.mbg.appradio.AAM2Service.app.ExtScreenService";

	private static IAAM2AdvancedListener advancedListener = null;
	private static IBinder serviceBinder = null;
	private static ServiceConnection connection = null;
	private static AAM2AdvancedAppModeInfo advancedAppModeInfo = null;

	public static synchronized void start(Context context, IAAM2AdvancedListener listener) {
		advancedListener = listener;
		if (connection == null) {
			connection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					serviceBinder = service;
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					serviceBinder = null;
				}
			};
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), SERVICE_CLASS);
			try {
				context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			} catch (RuntimeException e) {
				connection = null;
			}
		}
	}

	public static synchronized void stop(Context context, IAAM2AdvancedListener listener) {
		removeListener(context, listener);
		if (connection != null) {
			try {
				context.unbindService(connection);
			} catch (RuntimeException e) {
				// not bound
			}
			connection = null;
			serviceBinder = null;
		}
	}

	public static synchronized void removeListener(Context context, IAAM2AdvancedListener listener) {
		if (advancedListener == listener) {
			advancedListener = null;
		}
	}

	/** The service binder, or null while not bound. */
	public static synchronized IBinder getServiceBinder() {
		return serviceBinder;
	}

	/** The info of the running advanced app mode, or null outside it. */
	public static synchronized AAM2AdvancedAppModeInfo getAdvancedAppModeInfo() {
		return advancedAppModeInfo;
	}

	private static synchronized IAAM2AdvancedListener listener() {
		return advancedListener;
	}

	// ---- head unit events, as the service reports them ----

	/** Connection state change, one of AAM2KitManager.STATE_*. */
	public static void onStateChanged(int state) {
		AAM2KitManager.setMode(state);
	}

	public static void onStartAdvancedAppMode(AAM2AdvancedAppModeInfo info) {
		synchronized (AAM2KitController.class) {
			advancedAppModeInfo = info;
		}
		AAM2Kit.setAdvancedAppMode(true);
		IAAM2AdvancedListener l = listener();
		if (l != null) {
			l.onAAM2AdvanstMode(true);
		}
	}

	public static void onStopAdvancedAppMode() {
		AAM2Kit.setAdvancedAppMode(false);
		IAAM2AdvancedListener l = listener();
		if (l != null) {
			l.onAAM2AdvanstMode(false);
		}
		synchronized (AAM2KitController.class) {
			advancedAppModeInfo = null;
		}
	}

	/** Authentication result: 1 certified, anything else not. */
	public static void onReceiveAuthenInfo(int state) {
		IAAM2AdvancedListener l = listener();
		if (l instanceof IAAM2AuthenListener) {
			((IAAM2AuthenListener) l).onAAM2ReceiveAuthenInfo(state);
		}
	}

	public static void onReceiveParkingInfo(boolean parking) {
		IAAM2AdvancedListener l = listener();
		if (l instanceof IAAM2ParkingListener) {
			((IAAM2ParkingListener) l).onReceiveParkingInfo(parking);
		}
	}

	public static void onReceiveDriveStopping(boolean stopping) {
		AAM2Kit.setDriveStopping(stopping);
	}

	public static void onReceiveVRStateInfo(boolean available) {
		AAM2Kit.setVRStateAvailable(available);
		IAAM2AdvancedListener l = listener();
		if (l instanceof IAAM2VRStateListener) {
			((IAAM2VRStateListener) l).onAAM2ReceiveVRStateInfo(available);
		}
	}
}
