/*
 * Click listener whose onClick does nothing, so a view given it takes taps without any action
 * following.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;

/**
 * クリックを吸収するだけのリスナ
 *
 */
class PlaceholderClickListener implements View.OnClickListener {

    /** Activityとの関連付け */
    final AndroidStyleMainMapActivity owner;

    PlaceholderClickListener(AndroidStyleMainMapActivity activity_) {
        owner = activity_;
    }

    @Override
    public void onClick(View v) {
    }
}
