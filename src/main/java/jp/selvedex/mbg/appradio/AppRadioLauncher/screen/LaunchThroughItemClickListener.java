/*
 * Makes the tapped app the single launch-through choice, refreshes the list, and stores that app's
 * package name under ACTIVE_MODE_PACKAGENAME.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;
import android.widget.AdapterView;

class LaunchThroughItemClickListener implements AdapterView.OnItemClickListener {

    final LaunchThroughSetting setting;

    LaunchThroughItemClickListener(final LaunchThroughSetting pSetting) {
        setting = pSetting;
    }

    public void onItemClick(AdapterView<?> adapter, View view,
                            final int position, long id) {
        // Only keys already in the map are cleared; LaunchThroughAdapter records a key for each
        // row it binds, so every drawn row is reset before the tapped one is set.
        for (String key : setting.checkStates.keySet()) {
            setting.checkStates.put(key, false);
        }
        setting.checkStates.put(String.valueOf(position), true);
        setting.itemSelected = true;
        setting.adapter.notifyDataSetChanged();

        setting.preferences.edit()
                .putString("ACTIVE_MODE_PACKAGENAME", setting.filteredApps.get(position).getPackageName())
                .apply();
    }
}
