/*
 * List adapter for the notification settings screen, with at most two rows: row 0 is the BT mode
 * checkbox and row 1 the AOA mode checkbox. Each bound row shows only its own area. It takes its
 * checked state from the shared NotificationStatusSetting and attaches a listener that writes
 * changes back into that setting. The item layout is chosen from DeviceInfoLoader.screenType only
 * when a row view is first inflated.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

class NotificationStatusAdapter extends BaseAdapter {

    Context context;
    final NotificationStatusSetting setting;

    public NotificationStatusAdapter(NotificationStatusSetting notificationstatussetting, Context context1) {

        setting = notificationstatussetting;
        context = context1;
    }

    @Override
    public int getCount() {

        int count =2;
        // When isDopPackage() is true, only row 0, the BT setting, is listed.
        if(AppRadiaoLauncherApp.isDopPackage()) {
            count = 1;
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Rows carry no item object or id; getView works from the position alone.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        int layout_id;
        // A recycled view keeps the layout it was built with, even if screenType has changed
        // since.
        if (view == null) {
            switch (DeviceInfoLoader.screenType) {
                case 0:
                    layout_id = R.layout.notificationstatus_setting_list_item_800x480;
                    break;

                case 1:
                    layout_id = R.layout.notificationstatus_setting_list_item;
                    break;

                case 2:
                    layout_id = R.layout.notificationstatus_setting_list_item_960x540;
                    break;

                case 3:
                    layout_id = R.layout.notificationstatus_setting_list_item_1280x720;
                    break;

                case 4:
                    layout_id = R.layout.notificationstatus_setting_list_item_1184x720;
                    break;
                // Case 5 has no body and falls through, so it shares the 1920x1080 layout with 6.
                // Any value outside 0 to 6 gets the 2560x1440 layout.
                case 5:

                case 6:
                    layout_id = R.layout.notificationstatus_setting_list_item_1920x1080;
                    break;

                default:
                    layout_id = R.layout.notificationstatus_setting_list_item_2560x1440;
                    break;
            }
            // With a null parent, the root layout parameters declared in the XML are not applied.
            view = LayoutInflater.from(context).inflate(layout_id, null);
        }
        RelativeLayout relativelayout = (RelativeLayout) view.findViewById(R.id.bt_mode_area);
        RelativeLayout relativelayout1 = (RelativeLayout) view.findViewById(R.id.aoa_mode_area);
        // Both areas live in one item layout, so each binding hides the other row's area; this
        // also resets a recycled view that last showed the other row.
        if (i == 0) {
            relativelayout.setVisibility(View.VISIBLE);
            relativelayout1.setVisibility(View.GONE);
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.bt_mode_setting_checkbox);
            // The state is set before the new listener is attached, so binding the row does not
            // pass through the listener added here.
            checkbox.setChecked(setting.btShow);
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setOnCheckedChangeListener(new BtModeCheckedListener(this));
        } else if (i == 1) {
            relativelayout.setVisibility(View.GONE);
            relativelayout1.setVisibility(View.VISIBLE);
            CheckBox checkbox1 = (CheckBox) view.findViewById(R.id.aoa_mode_setting_checkbox);
            checkbox1.setChecked(setting.aoaShow);
            checkbox1.setVisibility(View.VISIBLE);
            checkbox1.setOnCheckedChangeListener(new AoaModeCheckedListener(this));
        }
        return view;
    }
}
