/*
 * Timer task that posts message code 1 to the screen's hide-controls handler, so the bars are
 * hidden on that handler's thread rather than the timer's.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.os.Message;

import java.util.TimerTask;

class HideControlsTimer extends TimerTask {
	final PhotoShowActivity activity;
	
	
	HideControlsTimer(PhotoShowActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		if(this.activity.workLayoutHandler != null) {
			this.activity.workLayoutHandler.sendMessage(msg);
		}
	}
}
