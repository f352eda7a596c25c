/*
 * Saves each check change straight into the gateway's settingPrefs under LINE_POP_UP. It uses the
 * new state passed to the listener instead of reading the box.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.widget.CompoundButton;

class LinePopUpCheckChanged implements CompoundButton.OnCheckedChangeListener {
    final GateWayConnect gateWayConnect;

    LinePopUpCheckChanged(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.gateWayConnect.settingPrefs.edit().putBoolean("LINE_POP_UP", isChecked).apply();
    }
}
