/*
 * On a package broadcast, reloads favouriteApps from MainActivity.appHistory and drops entries
 * matching the package named in the intent data.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageRemovedReceiver extends BroadcastReceiver {
    final MainActivity activity;

    PackageRemovedReceiver(final MainActivity pMainActivity) {
        super();
        activity = pMainActivity;
    }

    public void onReceive(Context arg0, Intent arg1) {

        // For a package URI such as package:a.b.c the scheme-specific part is the bare package
        // name.
        String activityName = arg1.getData().getSchemeSpecificPart();

        activity.favouriteApps = MainActivity.appHistory
                .getHistory();
        // Walking backwards stops remove(i) from shifting unchecked entries; an entry goes when
        // its string occurs anywhere in that name.
        for (int i = activity.favouriteApps.size() - 1; i >= 0; i--) {
            if (activityName.contains((String) activity.favouriteApps.get(i))) {
                activity.favouriteApps
                        .remove(i);
            }
        }
    }
}
