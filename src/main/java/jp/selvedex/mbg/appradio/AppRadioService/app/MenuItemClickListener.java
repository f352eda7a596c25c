/*
 * Handles menu items by group id. Group 0 clears the shared preferences named after the package,
 * commits synchronously and exits the app. Group 1 calls onConnectionChanged. Any other group does
 * nothing but is still reported as handled.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.SharedPreferences;
import android.view.MenuItem;

class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    MenuItemClickListener(ExtBaseActivity inst) {
        activity = inst;
    }

    public boolean onMenuItemClick(MenuItem item) {
        if (item.getGroupId() == 0){
            SharedPreferences settings = activity.getSharedPreferences(activity.getPackageName(), 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.commit();
            activity.exitApp();
        } else if (item.getGroupId() == 1){
            activity.onConnectionChanged();
        }
        return true;
    }

    final ExtBaseActivity activity;
}
