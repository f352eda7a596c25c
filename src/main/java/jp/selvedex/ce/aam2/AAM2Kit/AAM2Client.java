package jp.selvedex.ce.aam2.AAM2Kit;

import java.util.List;

/**
 * AAM2Kit's calls under the launcher's names, the twin of pioneerkit's PioneerKitHelper.
 */
public class AAM2Client {

	public static boolean isConnected() {
		return AAM2Kit.pIsAdvancedAppMode();
	}

	public static boolean isDeviceEnabled() {
		return AAM2Kit.pIsDriveStopping();
	}

	public static boolean isDeviceActive() {
		return AAM2Kit.pIsVRStateAvailable();
	}

	public static boolean isDeviceReady() {
		return AAM2Kit.pIsVRSupportedDevice();
	}

	public static boolean isDeviceOn() {
		return AAM2Kit.pIsGoogleVRTestMode();
	}

	/** Sends the voice recognition terminate reply; false outside advanced app mode. */
	public static boolean hasDeviceFeature(int value) {
		return AAM2Kit.pSendVRTerminateReply(value);
	}

	public static List getDeviceList() {
		return AAM2Kit.pgetLogcat();
	}

	public static void setDeviceSelection(int notification) {
		AAM2Kit.pSetSppNotification(notification);
	}

	public static void setDeviceFlag(boolean flag) {
		AAM2Kit.pSetGoogleVRXmlSupport(flag);
	}

	public static void setDeviceOption(boolean flag) {
		AAM2Kit.pSetIsSaveLogBufferStatus(flag);
	}

	public static void setDeviceMute(boolean flag) {
		AAM2Kit.pSetBTLogSwitch(flag);
	}

	public static void setDeviceSwitch(boolean flag) {
		AAM2Kit.pSetGoogleVRTestMode(flag);
	}
}
