/*
 * Drives the opening animation. At its start, a timer shows the icon image on the UI thread 85 ms
 * later. At its end, the icon area, subtitle and icons become visible and iconsVisible is set.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;
import android.view.animation.Animation;

import java.util.Timer;
import java.util.TimerTask;

class ShowAnimationListener implements Animation.AnimationListener
{
	final AppHistoryActivity activity;
	
	ShowAnimationListener(AppHistoryActivity activity) {
        this.activity = activity;
	}
	
    public void onAnimationEnd(Animation animation)
    {
    	activity.iconArea.setVisibility(View.VISIBLE);
    	
        activity.subTitle.setVisibility(View.VISIBLE);
        activity.setIconVisible();
        // iconsVisible turns true only here, once the animation has ended.
        activity.iconsVisible = true;
    }
    
    public void onAnimationRepeat(Animation animation)
    {
    	
    }
    
    public void onAnimationStart(Animation animation)
    {
        // Show the icon image after a short delay
        final ShowAnimationListener animationListener = this;
        final ShowDelayTask timerTask = new ShowDelayTask(animationListener);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                try {
                    timerTask.run();
                } finally {
                    // Cancelling in finally stops the one-shot timer's thread after its single
                    // run, even if the task throws.
                    timer.cancel();
                }
            }
        },85);
    }
}
