/*
 * When an animation ends, puts the layout's drag view at the saved bounds (left, top, right,
 * bottom), makes it visible and starts the layout's shake animation; start and repeat events are
 * ignored.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;
import android.view.animation.Animation;

class FavouriteLayoutAnimationListener implements Animation.AnimationListener {
	final FavouriteRelativeLayout layout;

	FavouriteLayoutAnimationListener(final FavouriteRelativeLayout layout) {
		super();
		this.layout = layout;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// The finished animation is removed before the view is moved, so only the shake animation
		// stays attached.
		layout.dragView.clearAnimation();
		layout.dragView.layout(layout.savedBounds[0], layout.savedBounds[1],
				layout.savedBounds[2], layout.savedBounds[3]);
		layout.dragView.setVisibility(View.VISIBLE);
		layout.dragView.startAnimation(layout.shakeAnimation);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public void onAnimationStart(final Animation animation) {

	}
}
