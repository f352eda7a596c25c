/*
 * Handles a click on the launch-through row: with no candidate apps it shows a dialog whose
 * negative button cancels it through NoAppsDialogListener; otherwise it flips setting.checkBox.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.app.AlertDialog;
import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class LaunchThroughClickListener implements View.OnClickListener {

    final LaunchThroughSetting setting;
    private final AlertDialog.Builder dialogBuilder;

    LaunchThroughClickListener(final LaunchThroughSetting pSetting,
                               final AlertDialog.Builder pDialogBuilder) {
        setting = pSetting;
        dialogBuilder = pDialogBuilder;
    }

    public void onClick(View v) {
        if (setting.filteredApps.size() == 0) {
            dialogBuilder.setTitle(R.string.STR_01_01_15_ID_07)
                    .setMessage(R.string.STR_01_01_15_ID_05)
                    .setIcon(R.drawable.message_icon_check)
                    .setNegativeButton(R.string.STR_01_01_15_ID_06,
                            new NoAppsDialogListener(this));
            dialogBuilder.show();
            dialogBuilder.create();
        } else {
            // Toggling the checkbox runs whatever checked-change listener it carries, so the click
            // acts like tapping the box itself.
            setting.checkBox.setChecked(!setting.checkBox.isChecked());
        }
    }
}
