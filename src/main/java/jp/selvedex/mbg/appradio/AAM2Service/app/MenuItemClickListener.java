package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.content.SharedPreferences;
import android.view.MenuItem;

class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final ExtBaseActivity activity;

    MenuItemClickListener(ExtBaseActivity extBaseActivity) {
        this.activity = extBaseActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Group 0 clears every preference in the file named after the package, then exits. commit()
        // writes to disk before the exit. Group 1 only calls onAppReady.
        if (item.getGroupId() == 0) {
            SharedPreferences prefs = this.activity.getSharedPreferences(this.activity.getPackageName(), 0);
            SharedPreferences.Editor edit = prefs.edit();
            edit.clear();
            edit.commit();
            this.activity.exitApp();
        } else if (item.getGroupId() == 1) {
            this.activity.onAppReady();
        }
        // Every item reports as handled, including groups that do nothing.
        return true;
    }
}
