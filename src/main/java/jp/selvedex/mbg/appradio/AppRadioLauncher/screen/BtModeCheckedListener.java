/*
 * Keeps the BT checkbox, setting.btShow and the stored "BT_SHOW" preference in step. It passes 1
 * to DeviceBridge.setDeviceType when checked and 0 when unchecked.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.widget.CompoundButton;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;

class BtModeCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final NotificationStatusAdapter adapter;

    BtModeCheckedListener(NotificationStatusAdapter notificationstatusadapter) {

        adapter = notificationstatusadapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            adapter.setting.btShow = true;
            // apply() persists in the background, after the field has already been set in memory.
            adapter.setting.preferences.edit().putBoolean("BT_SHOW", adapter.setting.btShow).apply();
            DeviceBridge.setDeviceType(1);
            // setChecked with the state the button already holds triggers no second callback, so
            // the listener does not loop.
            compoundbutton.setChecked(true);
        } else {

            adapter.setting.btShow = false;
            adapter.setting.preferences.edit().putBoolean("BT_SHOW", adapter.setting.btShow).apply();
            DeviceBridge.setDeviceType(0);
            compoundbutton.setChecked(false);
        }
    }
}
