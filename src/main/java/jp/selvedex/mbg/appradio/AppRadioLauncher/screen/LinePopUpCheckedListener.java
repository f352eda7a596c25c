/*
 * Saves the checkbox state under LINE_POP_UP in setting_infos on each change, so the stored value
 * follows the box.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.widget.CompoundButton;

class LinePopUpCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    LinePopUpCheckedListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton chboxLinePopup, boolean isChecked) {
        // Reassigns the activity's appPrefs field before writing, so other code that reads
        // appPrefs uses this same preferences object.
        this.activity.appPrefs = this.activity.getSharedPreferences("setting_infos", 0);
        this.activity.appPrefs.edit().putBoolean("LINE_POP_UP", isChecked).apply();
    }
}
