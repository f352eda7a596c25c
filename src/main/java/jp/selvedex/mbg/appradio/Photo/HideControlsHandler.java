/*
 * Hides the photo screen's top and bottom control bars when it gets message code 1, the code the
 * hide-controls timer task sends.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideControlsHandler extends Handler {
	final PhotoShowActivity activity;
	
	HideControlsHandler(PhotoShowActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg){
		if (1 == msg.what) {
			this.activity.topLayout.setVisibility(View.GONE);
			this.activity.bottomLayout.setVisibility(View.GONE);
			// Once the bars are hidden, the timer is cancelled, but only when both the timer and
			// its task exist.
			if (null != this.activity.workLayoutTimer 
				&& null != this.activity.workLayoutTask) {
				this.activity.workLayoutTimer.cancel();
			}
		}//if
	}
}
