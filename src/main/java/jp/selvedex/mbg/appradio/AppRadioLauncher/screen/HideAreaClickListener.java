package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

/**
 * A tap outside the icons (hide area) or on the big icon closes the history screen with the same
 * slide-out as the Back key.
 */
class HideAreaClickListener implements View.OnClickListener {
    final AppHistoryActivity activity;

    HideAreaClickListener(AppHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.backPressed) {
            activity.backPressed = true;
            activity.performGoBackAnim();
        }
    }
}
