/*
 * Broadcast receiver that takes the package name from the scheme-specific part of the intent's
 * data URI and passes it to the static ExtBaseService.applyDeviceSetting.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver2 extends BroadcastReceiver {

    PackageChangeReceiver2(ExtBaseService inst) {
        service = inst;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String pkg = intent.getData().getSchemeSpecificPart();
        ExtBaseService.applyDeviceSetting(pkg);
    }

    final ExtBaseService service;
}
