/*
 * When the view-change animation ends, redraws scrollLayout and clears the static
 * MainActivity.mIsChangingView flag; start and repeat events are ignored.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.animation.Animation;

class ViewChangeAnimationListener implements Animation.AnimationListener {

	final MainActivity activity;

	ViewChangeAnimationListener(final MainActivity pMainActivity) {
		super();
		activity = pMainActivity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.scrollLayout.invalidate();
		MainActivity.mIsChangingView = false;
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
