/*
 * Looks up the active package for an id, gets that package's user-visible label from
 * PackageManager, and sends the label with the id to the session singleton. With no manager, no
 * package, no application info or an unknown package name, it sends a null name with 0xffff
 * instead.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * uidに対応するアプリ名を通知
 */
class AppLabelNotifier implements Runnable {

    AppLabelNotifier(ExtServiceBinder sb, int u, PackageManager pm) {
        service = sb;
        uid = u;
        packageManager = pm;
    }

    final ExtServiceBinder service;
    private final int uid;
    private final PackageManager packageManager;

    @Override
    public void run() {
        String pkg = service.getActivePackageName(uid);
        String appLabel = null;
        try {
            if (packageManager != null && pkg != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkg, 0);
                if (applicationInfo != null) {
                    appLabel = packageManager.getApplicationLabel(applicationInfo).toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is only logged. appLabel stays null, so the fallback send below
            // runs.
            e.printStackTrace();
        }
        if (appLabel != null) {
            AppRadioSession.getInstance().sendAppName(appLabel, uid);
        } else {
            AppRadioSession.getInstance().sendAppName(null, 0xffff);
        }
    }
}
