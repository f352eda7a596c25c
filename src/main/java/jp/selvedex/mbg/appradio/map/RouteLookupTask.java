/*
 * Background job that turns the route origin into an address and starts a directions request from
 * that address to the activity's route address, with both addresses right-trimmed. A progress
 * indicator is shown first; on failure it is hidden and a route error is shown.
 */
package jp.selvedex.mbg.appradio.map;

import jp.selvedex.mbg.appradio.map.directions.DirectionsFetcher;

class RouteLookupTask implements Runnable {
	final AndroidStyleMainMapActivity activity;

	RouteLookupTask(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.runOnUiThread(new ErrorToastRunnable(this));
		int i = 0;
		// Retry the address lookup until it succeeds or the retries run out
		String address = activity.getAddressFromLocation(activity.routeOrigin);
		// i++ <= 3 passes for i = 0, 1, 2 and 3, so at most four retries follow the first call,
		// which makes five lookups in all.
		while (address == null && i++ <= 3){
			address = activity.getAddressFromLocation(activity.routeOrigin);
		}
		if (address != null) {
			DirectionsFetcher.getInstance().setContext(activity);
			DirectionsFetcher.getInstance().startRoute(
					activity.rightTrim(address), activity.rightTrim(activity.routeAddress),
					activity.routeCallback);
			return;
		} else {
    		activity.runOnUiThread(new HideProgressRunnable(this));
			activity.showRouteError();
			return;
		}
	}
}
