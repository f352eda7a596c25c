/*
 * Reacts to the launch-through switch by storing ACTIVE_MODE and showing or hiding the app list,
 * its title and both side images. It shares LaunchThroughSetting's checkStates map, itemSelected
 * flag and adapter with LaunchThroughAdapter and LaunchThroughItemClickListener.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;
import android.widget.CompoundButton;

class LaunchThroughActiveListener implements CompoundButton.OnCheckedChangeListener {

    final LaunchThroughSetting setting;

    LaunchThroughActiveListener(final LaunchThroughSetting pSetting) {
        setting = pSetting;
    }

    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        if (arg1) {
            setting.activeMode = true;
            setting.preferences.edit().putBoolean("ACTIVE_MODE", true).apply();
            // Re-setting the same state fires no further change callback.
            arg0.setChecked(true);

            int index;
            // With no app picked yet, every state is cleared and the first entry whose package is
            // the live app becomes the choice, with its name stored. If no entry matches, all
            // states stay false and itemSelected stays false.
            if (!setting.itemSelected) {
                for (String key : setting.checkStates.keySet()) {
                    setting.checkStates.put(key, false);
                }
                for (index = 0; index < setting.filteredApps.size(); index++) {
                    if (setting.filteredApps.get(index).getPackageName().equals("jp.selvedex.mbg.android.appradio.live")) {
                        setting.checkStates.put(String.valueOf(index), true);
                        setting.preferences.edit()
                                .putString("ACTIVE_MODE_PACKAGENAME", "jp.selvedex.mbg.android.appradio.live").apply();
                        setting.itemSelected = true;
                        break;
                    }
                }
                setting.adapter.notifyDataSetChanged();
            }

            setting.listView.setVisibility(View.VISIBLE);
            setting.titleView.setVisibility(View.VISIBLE);
            setting.leftImageView.setVisibility(View.VISIBLE);
            setting.rightImageView.setVisibility(View.VISIBLE);
        } else {
            // Turning off keeps the stored package name and check states, so turning on again with
            // itemSelected set reuses the earlier pick.
            setting.activeMode = false;
            setting.preferences.edit().putBoolean("ACTIVE_MODE", false).apply();
            arg0.setChecked(false);

            setting.listView.setVisibility(View.GONE);
            setting.titleView.setVisibility(View.GONE);
            setting.leftImageView.setVisibility(View.GONE);
            setting.rightImageView.setVisibility(View.GONE);
        }
    }
}
