/*
 * Forwards the package name from each received broadcast to ExtBaseService.onAppChanged.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageRemovedReceiver extends BroadcastReceiver {
    final ExtBaseService service;

    PackageRemovedReceiver(ExtBaseService extBaseService) {
        this.service = extBaseService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For data "package:com.example.app" the scheme-specific part is "com.example.app"; the
        // intent must carry a data URI.
        ExtBaseService.onAppChanged(intent.getData().getSchemeSpecificPart());
    }
}
