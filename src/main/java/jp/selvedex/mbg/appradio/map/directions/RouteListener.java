/*
 * Callback that receives the state code returned by DirectionsFetcher.fetchRoute.
 */
package jp.selvedex.mbg.appradio.map.directions;

public interface RouteListener {
	public void onRouteFetched(int State);

}
