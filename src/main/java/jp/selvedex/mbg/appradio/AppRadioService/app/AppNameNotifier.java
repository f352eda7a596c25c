/*
 * Gets or creates an id for a package name, gets that package's label from PackageManager, and
 * sends the label with the id to the session singleton. Nothing is sent when the label can't be
 * resolved, when there is no manager, or when the id is zero or below.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * アプリ名通知
 */
class AppNameNotifier implements Runnable {

    AppNameNotifier(ExtServiceBinder sb, String pkg, PackageManager pm) {
        service = sb;
        packageName = pkg;
        packageManager = pm;
    }

    final ExtServiceBinder service;
    private final String packageName;
    private final PackageManager packageManager;

    @Override
    public void run() {
        int uid = service.getOrCreateAppId(packageName);
        String appLabel = null;
        try {
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                appLabel = packageManager.getApplicationLabel(applicationInfo).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves appLabel null, which stops the send below.
            e.printStackTrace();
        }

        if (appLabel != null && uid > 0) {
            // アプリ名を送信
            AppRadioSession.getInstance().sendAppName(appLabel, uid);
        }
    }
}
