/*
 * Opens AppHistoryActivity on click. The activity's historyOpening flag is set before the start,
 * so taps made before something clears that flag launch only one history screen.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.view.View;

class AppHistoryButtonClickListener implements android.view.View.OnClickListener {

    final MainActivity activity;

    AppHistoryButtonClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        if(!activity.historyOpening) {
            activity.historyOpening = true;
            Intent intent = new Intent();
            intent.setClass(activity, AppHistoryActivity.class);
            activity.startActivity(intent);
            // Zero for both enter and exit animation suppresses the transition between the two
            // screens.
            activity.overridePendingTransition(0, 0);
        }
    }
}
