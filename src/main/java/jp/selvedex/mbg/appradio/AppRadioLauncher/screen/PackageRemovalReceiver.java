/*
 * Handles a package-removal broadcast by reloading the history list, dropping every entry whose
 * text occurs in the removed package name, saving after each drop, and then redrawing the icons
 * through addAppIcon.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageRemovalReceiver extends BroadcastReceiver {

    final AppHistoryActivity activity;

    PackageRemovalReceiver(AppHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String REMOVED_PACKAGES = intent.getData().getSchemeSpecificPart();
        activity.appNames = activity.appHistoryUtils.getHistory();
        for (int i = 0; i < activity.appNames.size(); i++) {
            if (REMOVED_PACKAGES.contains((CharSequence) activity.appNames.get(i))) {
                activity.appNames.remove(i);
                // Stepping back keeps the entry that shifted into slot i from being skipped.
                i--;
                activity.appHistoryUtils.saveAppHistory();
            }
        }
        activity.addAppIcon();

    }
};
