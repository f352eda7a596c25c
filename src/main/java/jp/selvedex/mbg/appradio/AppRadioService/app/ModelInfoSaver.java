/*
 * Asks the DeviceInfoLoader singleton for its download URL, then loads device info for this
 * device's Build.MODEL, passing the binder's service as context and the binder's
 * deviceInfoFileName.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.os.Build;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

/**
 * 端末モデルに応じたデバイス情報を読み込む
 */
class ModelInfoSaver implements Runnable {

    ModelInfoSaver(ExtServiceBinder sb) {
        service = sb;
    }

    final ExtServiceBinder service;

    @Override
    public void run() {
        String model = Build.MODEL;
        String url = DeviceInfoLoader.getInstance().getDownloadUrl();
        DeviceInfoLoader.getInstance().loadDeviceInfo(service.service, service.deviceInfoFileName, model, url);
    }
}
