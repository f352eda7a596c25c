/*
 * Opens the route list screen from the main map on each click.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Intent;
import android.view.View;

class RouteListOpenListener implements android.view.View.OnClickListener {
	final AndroidStyleMainMapActivity activity;

	RouteListOpenListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, MapRouteListActivity.class);
		// 0x20000 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing route list is brought
		// forward instead of being stacked again.
		if (MapRouteListActivity.getInstance() != null)
			intent.addFlags(0x20000);
		activity.startActivity(intent);
	}
}
