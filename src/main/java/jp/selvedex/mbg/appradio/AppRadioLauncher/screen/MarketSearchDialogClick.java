/*
 * Dialog button that stores the dialog in the gateway's btDialog field, dismisses it and opens a
 * market search with request code 1. The search query depends on the release build and the device
 * locale.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class MarketSearchDialogClick implements DialogInterface.OnClickListener {
    final GateWayConnect gateWayConnect;

    MarketSearchDialogClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.gateWayConnect.btDialog = dialogInterface;
        dialogInterface.dismiss();
        Intent intent = new Intent("android.intent.action.VIEW");
        // Overseas builds use the first query regardless of locale. Other builds use the second
        // query only when the locale country is JP, so a US locale, for example, falls back to the
        // first.
        if (this.gateWayConnect.getApplicationContext().getResources().getBoolean(R.bool.isForOverseaRelease)) {
            intent.setData(Uri.parse("market://search?q=Acme,CarKeyboard"));
        } else if (this.gateWayConnect.getResources().getConfiguration().locale.getCountry().equals("JP")) {
            intent.setData(Uri.parse("market://search?q=Acme,ATOK"));
        } else {
            intent.setData(Uri.parse("market://search?q=Acme,CarKeyboard"));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.gateWayConnect.startActivityForResult(intent, 1);
    }
}
