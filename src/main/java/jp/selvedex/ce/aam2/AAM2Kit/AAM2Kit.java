package jp.selvedex.ce.aam2.AAM2Kit;

import java.util.ArrayList;
import java.util.List;

/**
 * Client-side state of the AAM2 kit: what the service last reported about the head unit (advanced
 * app mode, drive stopping, voice recognition, bound apps, log lines) and the settings the app asks
 * for. AAM2KitController feeds the reports in; AAM2Client offers the same calls under the launcher's names.
 */
public class AAM2Kit {

	private static boolean advancedAppMode = false;
	private static boolean driveStopping = true;
	private static boolean vrStateAvailable = false;
	private static boolean vrSupportedDevice = false;
	private static boolean googleVRTestMode = false;
	private static boolean googleVRXmlSupport = false;
	private static boolean saveLogBuffer = false;
	private static boolean btLogSwitch = false;
	private static int sppNotification = 1;
	private static int vrTerminateReply = -1;
	private static int backHomeRequests = 0;
	private static int deviceInfoRefreshRequests = 0;
	private static final ArrayList<String> logcat = new ArrayList<String>();
	private static final ArrayList<String> bindedApps = new ArrayList<String>();
	private static final java.util.HashMap<String, String> bindedAppSdkVersions = new java.util.HashMap<String, String>();
	private static final java.util.HashMap<String, String> webLinkSdkVersions = new java.util.HashMap<String, String>();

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

	public static synchronized List<String> pgetLogcat() {
		return new ArrayList<String>(logcat);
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

	public static synchronized List<String> pGetBindedAppList() {
		return new ArrayList<String>(bindedApps);
	}

	public static synchronized String pGetBindedAppSDKVersion(String packageName) {
		return bindedAppSdkVersions.get(packageName);
	}

	public static synchronized String pGetBindedAppWebLinkSDKVersion(String packageName) {
		return webLinkSdkVersions.get(packageName);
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

	/** Stores the reply; it can only be sent while advanced app mode runs. */
	public static synchronized boolean pSendVRTerminateReply(int value) {
		if (!advancedAppMode) {
			return false;
		}
		vrTerminateReply = value;
		return true;
	}

	static synchronized void setVRStateAvailable(boolean available) {
		vrStateAvailable = available;
	}
}
