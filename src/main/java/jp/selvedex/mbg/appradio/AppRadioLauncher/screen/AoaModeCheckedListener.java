/*
 * Mirrors a checkbox toggle into the shared NotificationStatusSetting. The new state goes into
 * setting.aoaShow and is persisted under "AOA_SHOW". DeviceBridge.setDeviceSelection receives 1
 * when checked and 0 when unchecked.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.widget.CompoundButton;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;

class AoaModeCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final NotificationStatusAdapter adapter;

    AoaModeCheckedListener(NotificationStatusAdapter notificationstatusadapter) {
        adapter = notificationstatusadapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            adapter.setting.aoaShow = true;
            // apply() queues the write in the background, and aoaShow is already updated in memory
            // before it.
            adapter.setting.preferences.edit().putBoolean("AOA_SHOW", adapter.setting.aoaShow).apply();
            DeviceBridge.setDeviceSelection(1);
            // Setting the state the button already holds fires no second callback, so this call
            // does not recurse into the listener.
            compoundbutton.setChecked(true);
        } else {
            adapter.setting.aoaShow = false;
            adapter.setting.preferences.edit().putBoolean("AOA_SHOW", adapter.setting.aoaShow).apply();
            DeviceBridge.setDeviceSelection(0);
            compoundbutton.setChecked(false);
        }
    }
}
