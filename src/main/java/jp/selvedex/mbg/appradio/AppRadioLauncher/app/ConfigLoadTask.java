package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

/**
 * Start-up loading of the device info: the local DeviceInfo.xml is parsed for this device model,
 * then the server copy is downloaded. The same work as screen.LoadAppsRunnable, for the
 * Application's background thread.
 */
class ConfigLoadTask implements Runnable {
    final AppRadiaoLauncherApp app;
    private final String model;
    private final String url;

    ConfigLoadTask(AppRadiaoLauncherApp app, String model, String url) {
        this.app = app;
        this.model = model;
        this.url = url;
    }

    /**
     * A parsing error is logged and does not prevent the download.
     */
    public void run() {
        DeviceInfoLoader.getInstance().loadDeviceInfo(app, app.deviceInfoFileName, model, url);
    }
}
