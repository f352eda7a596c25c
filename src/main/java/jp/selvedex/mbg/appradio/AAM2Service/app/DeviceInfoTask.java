package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.os.Build;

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
		DeviceInfoLoader.getInstance().loadDeviceInfo(owner.service,
				owner.deviceInfoFileName, deviceModel, downloadAddress);
	}
}
