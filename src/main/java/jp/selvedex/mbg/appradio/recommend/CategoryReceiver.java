/*
 * A broadcast receiver that holds a CategoryList reference; its onReceive does nothing with the
 * intent it gets.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CategoryReceiver extends BroadcastReceiver {

    private final CategoryList categoryList;

    CategoryReceiver(CategoryList categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
