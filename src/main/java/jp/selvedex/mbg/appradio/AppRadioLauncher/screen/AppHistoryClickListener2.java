/*
 * A click starts AppHistoryActivity only while historyOpening is false. The flag is set before the
 * launch, so repeated taps start the screen only once until it is cleared again.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.view.View;

class AppHistoryClickListener2 implements android.view.View.OnClickListener {

    final MainActivity activity;

    AppHistoryClickListener2(MainActivity mainactivity) {

        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        if(!activity.historyOpening) {
            activity.historyOpening = true;
            Intent intent = new Intent();
            intent.setClass(activity, AppHistoryActivity.class);
            activity.startActivity(intent);
            // Passing 0 for both animations makes the history screen appear without a transition.
            activity.overridePendingTransition(0, 0);
        }
    }
}
