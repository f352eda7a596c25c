/*
 * Advances the debug tap sequence kept in the gateway's index field. An even index from 0 to 10
 * steps to the next odd value, and anything else resets it to 0.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class DebugCounterIncrementClick implements View.OnClickListener {
    final GateWayConnect gateWayConnect;

    DebugCounterIncrementClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(View v) {
        switch (this.gateWayConnect.index) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
                this.gateWayConnect.index = this.gateWayConnect.index + 1;
                return;
            default:
                this.gateWayConnect.index = 0;
                return;
        }
    }
}
