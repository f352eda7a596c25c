/*
 * On a favourites-change broadcast, abandons any edit in progress on scrollLayout, then always
 * redraws the screen and reloads the favourite apps.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FavouriteChangeReceiver extends BroadcastReceiver{

    final MainActivity activity;

    FavouriteChangeReceiver(final MainActivity pMainActivity) {
        super();
        activity = pMainActivity;
    }

    public void onReceive(Context arg0, Intent arg1) {

        if (activity.scrollLayout.isEditing()) {

            activity.restoreFavAppName();

            int index = activity.favouriteLayout.getDropIndex();

            // getDropIndex gives -1 when nothing was dropped; otherwise the dropped child's
            // animation is cleared and the child removed before the saved app order is restored.
            if (index != -1) {
                activity.scrollLayout.getChildAt(index).clearAnimation();
                activity.scrollLayout.removeViewAt(index);
            }
            activity.restoreScrollAppOrder();

            activity.cancelEdit();
            activity.onFavAreaEditEnd();
        }

        activity.refreshScreen();
        activity.filterFavouriteAppChange();
        activity.refreshFavouriteApp();
    }
}
