/*
 * Runs on the timer thread and posts ShowViewRunnable to the activity's UI thread, where view
 * changes have to be made.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import java.util.TimerTask;

class ShowDelayTask extends TimerTask
{
	final ShowAnimationListener animationListener;
	
	ShowDelayTask(ShowAnimationListener animationListener) {
        this.animationListener = animationListener;
	}
	
    public void run()
    {
        animationListener.activity.runOnUiThread(new ShowViewRunnable(this));           
    }    
}
