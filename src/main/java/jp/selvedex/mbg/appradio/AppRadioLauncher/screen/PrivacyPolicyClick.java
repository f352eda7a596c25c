/*
 * Click handler that opens the fixed privacy-policy page by handing an ACTION_VIEW intent with its
 * web address to the system, which chooses the app that shows it.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PrivacyPolicyClick implements View.OnClickListener {
    final GateWayConnect gateWayConnect;

    PrivacyPolicyClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(View v) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.launcher-feeds.example/feeds/app/license/Privacypolicy_index.html"));
        this.gateWayConnect.startActivity(intent);
    }
}
