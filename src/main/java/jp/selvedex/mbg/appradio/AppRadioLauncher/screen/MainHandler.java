/*
 * Handles messages for MainActivity. A message with `what` equal to 1 refreshes the screen and the
 * favourites, then turns off dragging in the favourite layout; every other code is ignored.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.activity.refreshScreen();
            this.activity.refreshFavouriteApp();
            // Dragging is turned off after the favourites refresh, so the rebuilt layout starts
            // with dragging disabled.
            this.activity.favouriteLayout.setDragEnabled(false);
        }
    }
}
