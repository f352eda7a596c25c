package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * Lets a tap anywhere on a notification setting row flip that row's checkbox. Position 0 toggles
 * the BT checkbox and position 1 the AOA checkbox, matching the rows NotificationStatusAdapter
 * builds; any other position does nothing.
 */
class NotificationItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final NotificationStatusSetting setting;

    NotificationItemClickListener(NotificationStatusSetting notificationstatussetting) {

        setting = notificationstatussetting;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        boolean flag;
        if (i == 0) {
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.bt_mode_setting_checkbox);
            if (!checkbox.isChecked()) {
                flag = true;
            } else {
                flag = false;
            }
            // Changing the state fires the change listener that the adapter attached to this
            // checkbox, which saves the setting, so the row click does no persistence of its own.
            checkbox.setChecked(flag);
        }
        if (i == 1) {
            CheckBox checkbox1 = (CheckBox) view.findViewById(R.id.aoa_mode_setting_checkbox);
            if (!checkbox1.isChecked()) {
                flag = true;
            } else {
                flag = false;
            }
            checkbox1.setChecked(flag);
        }
    }
}
