/*
 * Opens the search list on click without a transition animation (0x10000,
 * FLAG_ACTIVITY_NO_ANIMATION); 0x30000 also adds 0x20000 to reorder an existing instance to the
 * front.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Intent;
import android.view.View;

class SearchListOpenListener implements android.view.View.OnClickListener {
	final AndroidStyleMainMapActivity activity;

	SearchListOpenListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, searchlistActivity.class);
		if (searchlistActivity.getInstance() != null)
			intent.addFlags(0x30000);
		else
			intent.addFlags(0x10000);
		activity.startActivity(intent);
	}
}
