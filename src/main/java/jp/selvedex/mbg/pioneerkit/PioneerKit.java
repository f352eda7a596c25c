package jp.selvedex.mbg.pioneerkit;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.pioneerkit.main.ExtScreenServiceManager;

/**
 * Client-side state of the AAM1 kit: what the service last reported about the head unit (advanced
 * app mode, drive stopping, voice recognition, bound apps, log lines) and the settings the app asks
 * for. PioneerKitHelper feeds the reports in and offers the same calls under the launcher's names.
 */
public class PioneerKit {

	private static boolean advancedAppMode = false;
	private static boolean driveStopping = true;
	private static boolean vrStateAvailable = false;
	private static boolean vrSupportedDevice = false;
	private static boolean googleVRTestMode = false;
	private static boolean googleVRXmlSupport = false;
	private static boolean saveLogBuffer = false;
	private static boolean btLogSwitch = false;
	private static boolean hdmiMatchingCancel = false;
	private static int sppNotification = 1;
	private static int vrRequest = 0;
	private static int vrTerminateReply = -1;
	private static int backHomeRequests = 0;
	private static int deviceInfoRefreshRequests = 0;
	private static final java.util.HashMap<String, String> bindedAppSdkVersions = new java.util.HashMap<String, String>();
	private static final ArrayList<IExtLocationListener> locationListeners = new ArrayList<IExtLocationListener>();
	private static final ArrayList<IExtVRStateListener> vrStateListeners = new ArrayList<IExtVRStateListener>();

	public static synchronized boolean pIsAdvancedAppMode() {
		return advancedAppMode;
	}

	static synchronized void setAdvancedAppMode(boolean mode) {
		advancedAppMode = mode;
	}

	public static synchronized boolean pIsDriveStopping() {
		return driveStopping;
	}

	static synchronized void setDriveStopping(boolean stopping) {
		driveStopping = stopping;
	}

	/** The bound service's log buffer; empty when it is not bound. */
	public static List<String> pgetLogcat() {
		return ExtScreenServiceManager.Instance().getPendingList();
	}

	public static synchronized void pBackHomeOnExtDevice() {
		backHomeRequests++;
	}

	public static synchronized void pSetGoogleVRXmlSupport(boolean support) {
		googleVRXmlSupport = support;
	}

	public static synchronized void pSetIsSaveLogBufferStatus(boolean flag) {
		saveLogBuffer = flag;
	}

	public static synchronized void pSetGoogleVRTestMode(boolean mode) {
		googleVRTestMode = mode;
	}

	public static synchronized boolean pIsGoogleVRTestMode() {
		return googleVRTestMode;
	}

	/** The packages bound to the service; empty when it is not bound. */
	public static List<String> pGetBindedAppList() {
		return ExtScreenServiceManager.Instance().getRegisteredPackages();
	}

	public static synchronized String pGetBindedAppSDKVersion(String packageName) {
		return bindedAppSdkVersions.get(packageName);
	}

	public static synchronized void pSetBTLogSwitch(boolean flag) {
		btLogSwitch = flag;
	}

	public static synchronized void pSetSppNotification(int notification) {
		sppNotification = notification;
	}

	public static synchronized void pRefreshServiceDeviceInfoXMLFile() {
		deviceInfoRefreshRequests++;
	}

	public static synchronized boolean pIsVRStateAvailable() {
		return vrStateAvailable;
	}

	public static synchronized boolean pIsVRSupportedDevice() {
		return vrSupportedDevice;
	}

	static synchronized void setVRSupportedDevice(boolean supported) {
		vrSupportedDevice = supported;
	}

	/** Stores the reply; it can only be sent while advanced app mode runs. */
	public static synchronized boolean pSendVRTerminateReply(int value) {
		if (!advancedAppMode) {
			return false;
		}
		vrTerminateReply = value;
		return true;
	}

	/** 1 asks the head unit to start voice recognition, 0 to stop it. */
	public static synchronized void pRequestVoiceRecognition(int request) {
		vrRequest = request;
	}

	/** The last voice recognition request to the head unit (1 start, 0 stop). */
	public static synchronized int getVoiceRecognitionRequest() {
		return vrRequest;
	}

	public static synchronized void psetHdmiMatchingCancel(boolean cancel) {
		hdmiMatchingCancel = cancel;
	}

	public static synchronized void pRegisterLocationListener(IExtLocationListener listener) {
		if (!locationListeners.contains(listener)) {
			locationListeners.add(listener);
		}
	}

	public static synchronized void pUnregisterLocationListener(IExtLocationListener listener) {
		locationListeners.remove(listener);
	}

	public static synchronized void pRegisterVRStateListener(IExtVRStateListener listener) {
		if (!vrStateListeners.contains(listener)) {
			vrStateListeners.add(listener);
		}
	}

	public static synchronized void pUnregisterVRStateListener(IExtVRStateListener listener) {
		vrStateListeners.remove(listener);
	}

	static synchronized List<IExtLocationListener> locationListeners() {
		return new ArrayList<IExtLocationListener>(locationListeners);
	}

	static synchronized List<IExtVRStateListener> vrStateListeners() {
		return new ArrayList<IExtVRStateListener>(vrStateListeners);
	}

	static synchronized void setVRStateAvailable(boolean available) {
		vrStateAvailable = available;
	}
}
