/*
 * Timer task that posts message code 1 to the screen's slideshow handler, moving each slideshow
 * step from the timer thread onto that handler's thread. Nothing is sent while the handler is
 * null.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.os.Message;

import java.util.TimerTask;

class SlideshowTimer extends TimerTask {
	final PhotoShowActivity activity;

	SlideshowTimer(PhotoShowActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		if(this.activity.slideShowHandler != null) {
			this.activity.slideShowHandler.sendMessage(msg);
		}
	}
}
