package jp.selvedex.mbg.pioneerkit;

import android.content.Context;

import jp.selvedex.mbg.pioneerkit.main.ExtScreenServiceManager;

/**
 * The SPP connection state of the AAM1 service for screens, reached through the service client ExtScreenServiceManager:
 * listeners get one handler per state change (ExtDeviceServiceIF.SPP_STATE_*).
 */
public class PioneerKitManager {

	public static void addListener(PioneerKitListener listener) {
		ExtScreenServiceManager.Instance().registerSPPListener(listener);
	}

	public static void removeListener(PioneerKitListener listener) {
		ExtScreenServiceManager.Instance().unregisterSPPListener(listener);
	}

	public static int getState() {
		return ExtScreenServiceManager.Instance().getSppState();
	}

	/**
	 * Drops the binding to the service.
	 */
	public static void terminate(Context context) {
		ExtScreenServiceManager.Instance().disConnectFromService(context);
	}
}
