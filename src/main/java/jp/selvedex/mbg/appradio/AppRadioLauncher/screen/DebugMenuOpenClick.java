/*
 * Other half of the tap sequence. An odd index from 1 to 9 advances to the next even value, index
 * 11 opens the debug main menu and resets to 0, and any other value resets to 0.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;

class DebugMenuOpenClick implements View.OnClickListener {
    final GateWayConnect gateWayConnect;

    DebugMenuOpenClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(View v) {
        switch (this.gateWayConnect.index) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
                this.gateWayConnect.index = this.gateWayConnect.index + 1;
                return;
            // Index 11 needs eleven alternating taps starting on the increment handler (0→1, 1→2,
            // …, 10→11), so the menu opens on the twelfth tap.
            case 11:
                Intent intent = new Intent();
                intent.setClass(this.gateWayConnect.getApplicationContext(), App_Debug_MainMenu.class);
                this.gateWayConnect.startActivity(intent);
                this.gateWayConnect.index = 0;
                return;
            default:
                this.gateWayConnect.index = 0;
                return;
        }
    }
}
