/*
 * Each click writes the checkbox's current state to the launchedthrough key in the private
 * setting_infos preferences. By the time the listener runs, the box has already toggled, so the
 * stored value matches what is shown.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class LaunchedThroughCheckBoxClick implements View.OnClickListener {
    private final CheckBox launchedThroughCheckBox;
    final GateWayConnect gateWayConnect;

    LaunchedThroughCheckBoxClick(GateWayConnect gateWayConnect, CheckBox checkBox) {
        this.gateWayConnect = gateWayConnect;
        this.launchedThroughCheckBox = checkBox;
    }

    public void onClick(View v) {
        SharedPreferences.Editor editor = this.gateWayConnect.getSharedPreferences("setting_infos", 0).edit();
        editor.putBoolean("launchedthrough", this.launchedThroughCheckBox.isChecked());
        editor.apply();
    }
}
