/*
 * Redraws every cell of PhotoGridViewActivity's grid on any message, ignoring the message's
 * contents.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final PhotoGridViewActivity activity;
    RefreshHandler(PhotoGridViewActivity a) {
        activity = a;
    }

	public void handleMessage(Message msg) {
		activity.gridView.invalidateViews();
	}
}
