package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.os.Build;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

class DeviceInfoTask implements Runnable {
	final AAM2ServiceStub owner;

	DeviceInfoTask(AAM2ServiceStub notifyExtStub) {
		owner = notifyExtStub;
	}

	@Override
	public void run() {
		String deviceModel = Build.MODEL;
		String downloadAddress = DeviceInfoLoader
				.getInstance().getDownloadUrl();
		// Local parsing runs before the download. An IOException is dropped silently, and if
		// parsing throws, the download is skipped.
		try {
			DeviceInfoLoader.getInstance().parseDeviceInfo(owner.service,
					owner.deviceInfoFileName, deviceModel);
			DeviceInfoLoader
					.getInstance()
					.downloadDeviceInfo(downloadAddress, deviceModel, owner.service);
		} catch (IOException ioe) {
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}
}
