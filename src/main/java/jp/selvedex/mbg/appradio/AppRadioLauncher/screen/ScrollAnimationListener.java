/*
 * When the animation ends, clears draggedView's animation, lays the view out at savedBounds, makes
 * it visible and starts the shake animation on it. It acts on whatever view draggedView holds at
 * that moment, not on the view the ending animation ran on.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;
import android.view.animation.Animation;

class ScrollAnimationListener implements android.view.animation.Animation.AnimationListener {

    final ScrollLayoutlauncher layout;

    ScrollAnimationListener(ScrollLayoutlauncher scrolllayoutlauncher) {

        layout = scrolllayoutlauncher;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing first stops the finished animation before the shake animation replaces it.
        layout.draggedView.clearAnimation();
        // savedBounds holds left, top, right and bottom in the order View.layout takes them.
        final int i = layout.savedBounds[0];
        final int j = layout.savedBounds[1];
        final int k = layout.savedBounds[2];
        final int l = layout.savedBounds[3];
        layout.draggedView.layout(i, j, k, l);
        layout.draggedView.setVisibility(View.VISIBLE);
        layout.draggedView.startAnimation(layout.shakeAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
