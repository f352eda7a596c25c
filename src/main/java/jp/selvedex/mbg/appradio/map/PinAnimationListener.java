package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * One instance per search-pin animation; all of them share overlay.pendingAnimations.
 */
class PinAnimationListener implements Animation.AnimationListener {
    final PinOverlay overlay;
    private final RelativeLayout layout;
    private final AndroidStyleMainMapActivity activity;

    /**
     * コンストラクタ
     * @param activity1
     * @param layout
     * @param mainActivity
     * */
    PinAnimationListener(PinOverlay activity1, RelativeLayout layout, AndroidStyleMainMapActivity mainActivity) {
        this.overlay = activity1;
        this.layout = layout;
        this.activity = mainActivity;
    }

    

    /**
     * 
     * @param animation
     */
    public void onAnimationEnd(Animation animation) {
        // Only the last animation to finish clears and hides the layout and draws with flag 4.
        // Earlier ones just count down.
        overlay.pendingAnimations--;
        if (overlay.pendingAnimations == 0) {
        // remove all views from this layout so animation does not occur again
            layout.removeAllViews();

        layout.setVisibility(View.GONE);

        // now that all the animations are done, let the pin layer draw
            activity.setLayerDrawFlag(4);
            activity.drawMapLayer();
        }
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {

    }

}
