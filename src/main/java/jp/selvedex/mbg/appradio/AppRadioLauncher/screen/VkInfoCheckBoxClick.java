/*
 * Stores the inverse of the checkbox state as vkinfoshow in its own preferences file, so a checked
 * box saves false and an unchecked one saves true. The value is written on every click, after the
 * box has toggled.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class VkInfoCheckBoxClick implements View.OnClickListener {
    private final CheckBox vkInfoCheckBox;
    final GateWayConnect gateWayConnect;

    VkInfoCheckBoxClick(GateWayConnect gateWayConnect, CheckBox checkBox) {
        this.gateWayConnect = gateWayConnect;
        this.vkInfoCheckBox = checkBox;
    }

    public void onClick(View v) {
        SharedPreferences.Editor editor = this.gateWayConnect.getSharedPreferences("jp.selvedex.mbg.appradio.AppRadioLauncher.screen.vkinstall", 0).edit();
        editor.putBoolean("vkinfoshow", !this.vkInfoCheckBox.isChecked());
        editor.apply();
    }
}
