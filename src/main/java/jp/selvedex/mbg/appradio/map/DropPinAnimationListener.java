package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * Ends the single drop-pin animation that PinOverlay runs in state 2.
 */
class DropPinAnimationListener implements Animation.AnimationListener {
    final PinOverlay overlay;
    private final RelativeLayout layout;
    private final AndroidStyleMainMapActivity activity;

    /**
     * コンストラクタ
     * @param activity1
     * @param layout
     * @param mainActivity
     **/
    DropPinAnimationListener(PinOverlay activity1, RelativeLayout layout,
            AndroidStyleMainMapActivity mainActivity) {
        this.overlay = activity1;
        this.layout = layout;
        this.activity = mainActivity;
    }

    /** (非 Javadoc)
     *
     * @see android.view.animation.Animation.AnimationListener#
     * onAnimationEnd(android.view.animation.Animation)
     */
    
    public void onAnimationEnd(Animation animation) {
        // remove all views from this layout so animation does not occur again
        layout.removeAllViews();

        // Hidden so the empty layout no longer covers the map.
        layout.setVisibility(View.GONE);

        // now that the animation is done, let the map layers draw
        activity.setLayerDrawFlag(2);
        // Redraws the layers with flag 2, then re-enables drop_pin_btn so another pin can be
        // dropped.
        activity.drawMapLayer();

        // since we are adding only 1 pin, animation overload issue
        // is not relevant, so the add pin stuff can safely
        // occur here after the animation has made the pin visible in its new location

        ((ImageButton) activity.findViewById(R.id.drop_pin_btn)).setEnabled(true);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
