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
		// Local parsing runs before the download. Parsing errors are logged and do not
		// prevent the download.
		try {
			DeviceInfoLoader.getInstance().parseDeviceInfo(owner.service,
					owner.deviceInfoFileName, deviceModel);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			DeviceInfoLoader
					.getInstance()
					.downloadDeviceInfo(downloadAddress, deviceModel, owner.service);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
