/*
 * Row click handler for the general settings list, where the meaning of each row depends on the
 * build package. Rows 0 and 1 always open the notification-status and photo-album screens. When
 * isDopPackage is true, row 2 toggles the public-mode checkbox; otherwise row 2 toggles data
 * upload and row 3 toggles public mode.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

class GeneralSettingItemClick implements AdapterView.OnItemClickListener {
    final GeneralSetting generalSetting;

    GeneralSettingItemClick(GeneralSetting generalSetting) {
        this.generalSetting = generalSetting;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            Intent intent = new Intent();
            intent.setClass(this.generalSetting.getApplicationContext(), NotificationStatusSetting.class);
            this.generalSetting.startActivity(intent);
        } else if (position == 1) {
            Intent intent = new Intent();
            intent.setClass(this.generalSetting.getApplicationContext(), PhotoAlbumSelect.class);
            this.generalSetting.startActivity(intent);
        }
        // Rows 0 and 1 also fall through to here, but neither matches a toggle position, so they
        // only launch their screens.
        if (AppRadiaoLauncherApp.isDopPackage()) {
            CheckBox checkBox;
            if (position == 2) {
                // The checkbox is looked up inside the clicked row view, so the row at this
                // position must contain this ID or findViewById returns null.
                checkBox = (CheckBox) view.findViewById(R.id.public_mode_setting_checkbox);
                checkBox.setChecked(!checkBox.isChecked());
                return;
            }
            return;
        }
        if (position == 2) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.data_upload_setting_checkbox);
            checkBox.setChecked(!checkBox.isChecked());
        } else if (position == 3) {
            CheckBox publicModeSettingCheckbox = (CheckBox) view.findViewById(R.id.public_mode_setting_checkbox);
            publicModeSettingCheckbox.setChecked(!publicModeSettingCheckbox.isChecked());
        }
    }
}
