package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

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
        try {
            DeviceInfoLoader.getInstance().parseDeviceInfo(activity,
                    activity.deviceInfoFileName, key);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        try {
            DeviceInfoLoader.getInstance()
                    .downloadDeviceInfo(value, key, activity);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }
}
