/*
 * Measures the background layout once, just before a draw. It stores the measured size on
 * MainActivity, calls setBackGroundSize and, if a width was stored, posts a RefreshTask to the
 * activity's handler.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.ViewTreeObserver;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

class PreDrawLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity activity;

    PreDrawLayoutListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public boolean onPreDraw() {
        // Runs only while isNeedRefresh is false and backgroundWidth is still -1. For example, a
        // first pass with width -1 measures 800×480, stores both and sets the flag; every later
        // pass then skips.
        if (!(this.activity.isNeedRefresh || this.activity.backgroundWidth != -1)) {
            this.activity.backgroundHeight = this.activity.backgroundLayout.getMeasuredHeight();
            this.activity.backgroundWidth = this.activity.backgroundLayout.getMeasuredWidth();
            this.activity.setBackGroundSize();
            ExtScreenLog.debug("mLayout.getMeasuredWidth=" + this.activity.backgroundLayout.getMeasuredWidth());
            ExtScreenLog.debug("mLayout.getMeasuredHeight=" + this.activity.backgroundLayout.getMeasuredHeight());
            ExtScreenLog.debug("mLayout.getWidth=" + this.activity.backgroundLayout.getWidth());
            ExtScreenLog.debug("mLayout.getHeight=" + this.activity.backgroundLayout.getHeight());
            // Setting this flag is what makes the measurement run only once, even though the
            // listener stays registered.
            this.activity.isNeedRefresh = true;
            // backgroundWidth now holds the measured width, so this is true unless the measured
            // width is itself -1.
            if (this.activity.backgroundWidth != -1) {
                this.activity.handler.post(new RefreshTask(this));
            }
        }
        // Returning true lets the current frame draw whether or not a measurement ran.
        return true;
    }
}
