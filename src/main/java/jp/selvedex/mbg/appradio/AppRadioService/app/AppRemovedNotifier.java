/*
 * Looks up the active package name for an id and sends it with that id to the session singleton;
 * when no package is found it sends null with 0xffff instead.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

/**
 * uidに対応するパッケージ名を通知
 */
class AppRemovedNotifier implements Runnable {

    AppRemovedNotifier(ExtServiceBinder sb, int u) {
        service = sb;
        uid = u;
    }

    final ExtServiceBinder service;
    private final int uid;

    @Override
    public void run() {
        String pkg = service.getActivePackageName(uid);
        if (pkg != null) {
            AppRadioSession.getInstance().sendPackageName(pkg, uid);
        } else {
            AppRadioSession.getInstance().sendPackageName(null, 0xffff);
        }
    }
}
