package jp.selvedex.ce.aam2.AAM2Kit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2DeviceSpecInfoIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2LocationIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2ParkingInfo;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtScreenService;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.SppCallbackStub;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.SppControlStub;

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
	private static String packageName = null;

	/**
	 * What the service reports, handed to the on* methods on the main thread: its connection
	 * state, advanced app mode on (with the head unit's spec: device type as main unit ID) and off,
	 * parking, certification (status), location and voice recognition.
	 */
	private static final SppCallbackStub CALLBACK = new SppCallbackStub() {
		private void onMain(Runnable task) {
			new Handler(Looper.getMainLooper()).post(task);
		}

		@Override public void onConnectStatus(final int mode) {
			onMain(new Runnable() { public void run() { onStateChanged(mode); } });
		}

		@Override public void onDeviceSpec(AAM2DeviceSpecInfoIner spec) {
			final AAM2AdvancedAppModeInfo info = new AAM2AdvancedAppModeInfo(spec.getDeviceType(), 0, 0, 0);
			onMain(new Runnable() { public void run() { onStartAdvancedAppMode(info); } });
		}

		@Override public void onAdvancedModeOff() {
			onMain(new Runnable() { public void run() { onStopAdvancedAppMode(); } });
		}

		@Override public void onParking(final boolean value) {
			onMain(new Runnable() { public void run() { onReceiveParkingInfo(value); } });
		}

		@Override public void onStatus(final int status) {
			onMain(new Runnable() { public void run() { onReceiveAuthenInfo(status); } });
		}

		@Override public void onLocation(AAM2LocationIner location) {
			AAM2GeoPoint point = new AAM2GeoPoint();
			point.latitude = location.getLatitude();
			point.longitude = location.getLongitude();
			point.altitude = location.getAltitude();
			point.bearing = location.getBearing();
			point.speed = location.getSpeed();
			point.time = location.getTime();
			point.hasAltitude = point.hasSpeed = point.hasBearing = true;
			lastLocation = point;
		}

		@Override public void onVrRecognition(final boolean locked) {
			onMain(new Runnable() { public void run() { onReceiveVRStateInfo(locked); } });
		}

		@Override public void dispatchKeyEvent(KeyEvent event, boolean enabled) {}
		@Override public void sendTouchEvent(MotionEvent event) {}
		@Override public void sendMotionEvent(MotionEvent event, boolean enabled) {}
		@Override public void setParkingInfo(AAM2ParkingInfo info) {}
		@Override public void onBlob(byte[] array) {}
		@Override public void sendMotionEventDelayed(MotionEvent event, boolean enabled) {}
		@Override public void setMute(boolean state) {}
		@Override public void onPayload(byte[] payload) {}
		@Override public void onAppNameRequest() {}
		@Override public void onParkingChanged(boolean hidden) {}
		@Override public void pause() {}
		@Override public void onPlaying(boolean enabled) {}
		@Override public void onData(byte[] data) {}
		@Override public void resume() {}
		@Override public void onRemoteCtrlInfo(int mode) {}
		@Override public void onRawData(byte command, byte[] buffer) {}
		@Override public void onVrReply(int x, int y) {}
		@Override public void onVrTerminate() {}
	};

	private static volatile AAM2GeoPoint lastLocation = null;

	/** The last location fix from the head unit, or null. */
	public static AAM2GeoPoint getLocation() {
		return lastLocation;
	}

	public static synchronized void start(Context context, IAAM2AdvancedListener listener) {
		advancedListener = listener;
		packageName = context.getPackageName();
		if (connection == null) {
			connection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					serviceBinder = service;
					IExtScreenService screenService = SppControlStub.asInterface(service);
					if (screenService != null) {
						try {
							screenService.addListener(CALLBACK, packageName);
						} catch (RemoteException e) {
							// the service went away; it reports nothing then
						}
					}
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
