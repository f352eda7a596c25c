package jp.selvedex.mbg.pioneerkit;

import android.content.Context;

import java.util.List;

import jp.selvedex.mbg.pioneerkit.main.ExtScreenServiceManager;

/**
 * The launcher's entry to the AAM1 kit. start binds the app's own ExtScreenService (through
 * ExtScreenServiceManager) and keeps the required listener; the head unit's events come in through
 * the on* methods, which update PioneerKit's state and call the listener. The device calls are
 * PioneerKit's p* calls under the launcher's names.
 */
public class PioneerKitHelper {

	private static IExtRequiredListener requiredListener = null;
	private static boolean confirmed = false;
	private static boolean hdmiMatchingEnabled = true;

	public static void start(Context context, IExtRequiredListener listener) {
		synchronized (PioneerKitHelper.class) {
			requiredListener = listener;
		}
		ExtScreenServiceManager.Instance().connectToService(context);
	}

	public static void stop(Context context, IExtRequiredListener listener) {
		removeListener(context, listener);
		ExtScreenServiceManager.Instance().disConnectFromService(context);
	}

	public static synchronized void removeListener(Context context, IExtRequiredListener listener) {
		if (requiredListener == listener) {
			requiredListener = null;
		}
	}

	private static synchronized IExtRequiredListener listener() {
		return requiredListener;
	}

	// ---- head unit events, as the service reports them ----

	public static void onStartAdvancedAppMode(ExtDeviceSpecInfo info) {
		PioneerKit.setAdvancedAppMode(true);
		IExtRequiredListener l = listener();
		if (l != null) {
			l.onStartAdvancedAppMode(info);
		}
	}

	public static void onStopAdvancedAppMode() {
		PioneerKit.setAdvancedAppMode(false);
		IExtRequiredListener l = listener();
		if (l != null) {
			l.onStopAdvancedAppMode();
		}
	}

	public static void onCertifiedResult(boolean certified) {
		IExtRequiredListener l = listener();
		if (l != null) {
			l.onCertifiedResult(certified);
		}
	}

	/** The identity the head unit asks for, from the listener; null without one. */
	public static ExtCertifiedInfo onRequireCertification() {
		IExtRequiredListener l = listener();
		return l != null ? l.onRequireCertification() : null;
	}

	public static void onReceiveParkingInfo(boolean parking) {
		IExtRequiredListener l = listener();
		if (l != null) {
			l.onReceiveParkingInfo(parking);
			l.onReceiveParkingSwitch(parking);
		}
	}

	public static void onReceiveDriveStopping(boolean stopping) {
		PioneerKit.setDriveStopping(stopping);
		IExtRequiredListener l = listener();
		if (l != null) {
			l.onReceiveDriveStopping(stopping);
		}
	}

	public static void onReceiveLocationInfo(ExtLocation location) {
		for (IExtLocationListener l : PioneerKit.locationListeners()) {
			l.onReceiveLocationInfo(location);
		}
	}

	public static void onReceiveVRStateInfo(boolean available) {
		PioneerKit.setVRStateAvailable(available);
		for (IExtVRStateListener l : PioneerKit.vrStateListeners()) {
			l.onReceiveVRStateInfo(available);
		}
	}

	/** Whether the head unit supports voice recognition. */
	public static void onReceiveVRSupport(boolean supported) {
		PioneerKit.setVRSupportedDevice(supported);
	}

	public static void onReceiveVRReply(int main, int sub) {
		for (IExtVRStateListener l : PioneerKit.vrStateListeners()) {
			l.onReceiveVRReply(main, sub);
		}
	}

	public static void onReceiveVRTerminate() {
		for (IExtVRStateListener l : PioneerKit.vrStateListeners()) {
			l.onReceiveVRTerminate();
		}
	}

	// ---- the launcher's names for the kit calls ----

	public static boolean isConnected() {
		return PioneerKit.pIsAdvancedAppMode();
	}

	public static boolean isDeviceEnabled() {
		return PioneerKit.pIsDriveStopping();
	}

	public static boolean isDriving() {
		return !PioneerKit.pIsDriveStopping();
	}

	public static boolean isDeviceActive() {
		return PioneerKit.pIsVRStateAvailable();
	}

	public static boolean isDeviceReady() {
		return PioneerKit.pIsVRSupportedDevice();
	}

	public static boolean isDeviceOn() {
		return PioneerKit.pIsGoogleVRTestMode();
	}

	/** Sends the voice recognition terminate reply; false outside advanced app mode. */
	public static boolean hasDeviceFeature(int value) {
		return PioneerKit.pSendVRTerminateReply(value);
	}

	public static String getDeviceString(String packageName) {
		return PioneerKit.pGetBindedAppSDKVersion(packageName);
	}

	public static List getDeviceList() {
		return PioneerKit.pgetLogcat();
	}

	public static List getDeviceEntries() {
		return PioneerKit.pGetBindedAppList();
	}

	public static void setDeviceType(int notification) {
		PioneerKit.pSetSppNotification(notification);
	}

	public static void setDeviceFlag(boolean flag) {
		PioneerKit.pSetGoogleVRXmlSupport(flag);
	}

	public static void setDeviceOption(boolean flag) {
		PioneerKit.pSetIsSaveLogBufferStatus(flag);
	}

	public static void setDeviceMute(boolean flag) {
		PioneerKit.pSetBTLogSwitch(flag);
	}

	public static void setDeviceSwitch(boolean flag) {
		PioneerKit.pSetGoogleVRTestMode(flag);
	}

	public static void setVrState(int request) {
		PioneerKit.pRequestVoiceRecognition(request);
	}

	/** The user confirmed the HDMI matching on the head unit. */
	public static synchronized void setConfirmed(boolean value) {
		confirmed = value;
		PioneerKit.psetHdmiMatchingCancel(!value);
	}

	public static synchronized void clearHdmiMatching() {
		confirmed = false;
	}

	public static synchronized void setHdmiMatchingEnabled(boolean enabled) {
		hdmiMatchingEnabled = enabled;
	}
}
