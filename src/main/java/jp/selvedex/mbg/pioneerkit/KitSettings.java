package jp.selvedex.mbg.pioneerkit;

import jp.selvedex.mbg.pioneerkit.main.ExtScreenServiceManager;

/**
 * The AAM1 service's start-at-boot and notification settings, kept by the service itself and
 * reached through the service client ExtScreenServiceManager.
 */
public class KitSettings {

	public static boolean isAutoStart() {
		return ExtScreenServiceManager.Instance().isServiceAutoBoot();
	}

	public static void setAutoStart(boolean autoStart) {
		ExtScreenServiceManager.Instance().setServiceAutoBoot(autoStart);
	}

	/** ExtDeviceServiceIF.SPP_NOTIFICATION_ON or _OFF. */
	public static int getNotifyAutoShow() {
		return ExtScreenServiceManager.Instance().getSppNotification();
	}

	public static void setNotifyAutoShow(int notification) {
		ExtScreenServiceManager.Instance().setSppNotification(notification);
	}
}
