/*
 * UI-thread step that makes the activity's icon image visible. It reaches the activity through the
 * delay task and its listener.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class ShowViewRunnable implements Runnable
{
	private final ShowDelayTask timerTask;
	
	ShowViewRunnable(ShowDelayTask timerTask) {
        this.timerTask = timerTask;
	}
	
    public void run()
    {
    	timerTask.animationListener.activity.iconImage.setVisibility(View.VISIBLE);
    }
}
