package jp.selvedex.mbg.pioneerkit;

import jp.selvedex.mbg.pioneerkit.main.ExtScreenServiceManager;

/**
 * The AAM1 service's Bluetooth SPP link as the service screen sees it: its state, the connected
 * device, start and stop, reached through the service client ExtScreenServiceManager.
 */
public class PioneerKitServer {

	public static void addListener(PioneerKitListener listener) {
		ExtScreenServiceManager.Instance().registerSPPListener(listener);
	}

	public static void removeListener(PioneerKitListener listener) {
		ExtScreenServiceManager.Instance().unregisterSPPListener(listener);
	}

	/** One of ExtDeviceServiceIF.SPP_STATE_*. */
	public static int getState() {
		return ExtScreenServiceManager.Instance().getSppState();
	}

	public static String getTargetAddress() {
		return ExtScreenServiceManager.Instance().getSppConnectedDevice();
	}

	public static boolean start() {
		return ExtScreenServiceManager.Instance().startSpp();
	}

	public static void stop() {
		ExtScreenServiceManager.Instance().stopSpp();
	}
}
