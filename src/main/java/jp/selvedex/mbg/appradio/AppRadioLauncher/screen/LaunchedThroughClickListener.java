/*
 * Button handler that closes the dialog and stores launchedthrough=true in the setting_infos
 * preferences.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class LaunchedThroughClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LaunchedThroughClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SharedPreferences.Editor mEditor = this.activity.getSharedPreferences("setting_infos", 0).edit();
        mEditor.putBoolean("launchedthrough", true);
        // apply() writes to disk in the background but updates the in-memory value at once, so
        // later reads of setting_infos already see true.
        mEditor.apply();
    }
}
