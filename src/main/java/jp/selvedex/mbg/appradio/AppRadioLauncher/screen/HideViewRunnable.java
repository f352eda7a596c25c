/*
 * UI-thread step that hides the activity's icon image. It reaches the activity through the delay
 * task and its animation listener.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class HideViewRunnable implements Runnable
{
	private final HideDelayTask timerTask;
	
	HideViewRunnable(HideDelayTask timerTask) {
        this.timerTask = timerTask;
	}
	
    public void run()
    {
    	timerTask.animationListener.activity.iconImage.setVisibility(View.INVISIBLE);
    }
}
