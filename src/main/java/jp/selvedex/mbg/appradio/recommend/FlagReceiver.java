/*
 * Broadcast receiver that marks ApplicationDetail as needing a refresh on any intent it receives,
 * without checking the action or extras.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FlagReceiver extends BroadcastReceiver {
    final ApplicationDetail detail;

	FlagReceiver(ApplicationDetail detail) {

		this.detail = detail;
	}
	@Override
    public void onReceive(Context context, Intent intent) {

		detail.needsRefresh = true;
    }
}
