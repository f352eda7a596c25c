/*
 * Drives the closing animation. When it starts, the subtitle and icons are hidden at once, and the
 * icon image is hidden 80 ms later by a one-shot timer. When it ends, the icon area and background
 * are hidden and the activity finishes.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;
import android.view.animation.Animation;

import java.util.Timer;
import java.util.TimerTask;

class HideAnimationListener implements Animation.AnimationListener
{
	final AppHistoryActivity activity;
	
	HideAnimationListener(AppHistoryActivity activity) {
        this.activity = activity;
	}
	
    public void onAnimationEnd(Animation animation)
    {
    	activity.iconArea.setVisibility(View.INVISIBLE);
    	activity.backgroundView.setVisibility(View.INVISIBLE);
    	activity.finish();
    	// Zero for both animation ids turns off the transition that would otherwise play for this
    	// finish.
    	activity.overridePendingTransition(0, 0);
    }
    
    public void onAnimationRepeat(Animation animation)
    {
        
    }
    
    public void onAnimationStart(Animation animation)
    {
		activity.subTitle.setVisibility(View.INVISIBLE);
		activity.setIconInvisible();
        // Hide the icon image after a short delay
        final HideAnimationListener animationListener = this;
        final HideDelayTask timerTask = new HideDelayTask(animationListener);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    timerTask.run();
                } finally {
                    // Cancelling in finally ends the timer's background thread after its single
                    // run, even if the task throws.
                    timer.cancel();
                }
            }
        }, 80);
    }
}
