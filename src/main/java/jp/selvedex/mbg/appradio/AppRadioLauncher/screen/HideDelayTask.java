/*
 * Runs on a timer thread, so it posts the icon-hiding runnable to the activity's UI thread instead
 * of touching views itself.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import java.util.TimerTask;

class HideDelayTask extends TimerTask
{
	final HideAnimationListener animationListener;
	
	HideDelayTask(HideAnimationListener animationListener) {
        this.animationListener = animationListener;
	}
	
    public void run()
    {
        animationListener.activity.runOnUiThread(new HideViewRunnable(this));
    }
}
