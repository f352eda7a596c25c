package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

class LoadAppsRunnable implements Runnable {
    final MainActivity activity;
    private final String key;
    private final String value;

    LoadAppsRunnable(final MainActivity pMainActivity,
                     final String pKey,
                     final String pValue
    ) {
        super();
        activity = pMainActivity;
        key = pKey;
        value = pValue;
    }

    /**
     * Parses the local device info file, then downloads for the key. A parsing error is logged
     * and does not prevent the download.
     */
    public void run() {
        DeviceInfoLoader.getInstance().loadDeviceInfo(activity,
                activity.deviceInfoFileName, key, value);
    }
}
