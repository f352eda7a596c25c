/*
 * Dialog button handler that returns from SettingPreference to MainActivity.
 * FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an existing MainActivity in
 * the task instead of stacking a new one.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.content.DialogInterface;
import android.content.Intent;

import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity;

class HomeClickListener  implements DialogInterface.OnClickListener {
    final SettingPreference activity;
    HomeClickListener(SettingPreference a){
        activity = a;
    }
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

    }
}
