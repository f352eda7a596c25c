package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class VkCautionClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final CheckBox checkBox;

    VkCautionClickListener(MainActivity mainActivity, CheckBox checkBox) {
        this.activity = mainActivity;
        this.checkBox = checkBox;
    }

    public void onClick(View view) {
        SharedPreferences.Editor mEditor = this.activity.getSharedPreferences("jp.selvedex.mbg.appradio.AppRadioLauncher.screen.vkdefault", 0).edit();
        // Stored inverted: a ticked box saves vkcautiondefaultshow=false (the key GateWayConnect reads) and an unticked one saves true.
        // This is written on every click.
        mEditor.putBoolean("vkcautiondefaultshow", !this.checkBox.isChecked());
        mEditor.apply();
    }
}
