package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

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
        try {
            DeviceInfoLoader.getInstance().parseDeviceInfo(app, app.deviceInfoFileName, model);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        try {
            DeviceInfoLoader.getInstance().downloadDeviceInfo(url, model, app);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }
}
