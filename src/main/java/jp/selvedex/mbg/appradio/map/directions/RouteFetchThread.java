package jp.selvedex.mbg.appradio.map.directions;

/**
 * Fetches a route off the caller's thread. The listener is read after the fetch, so cancel()
 * during the request suppresses the callback.
 */
class RouteFetchThread extends Thread {

    // refer back to the fetcher as we need to interact with it
	final DirectionsFetcher owner;

	// the start/end of route we're trying to determine
	private final String startIn;
    private final String endIn;

	RouteFetchThread(DirectionsFetcher owner, String startIn, String endIn) {
		this.owner = owner;
		this.startIn = startIn;
		this.endIn = endIn;
	}

	@Override
	public void run() {
		
		// fetch route
		int State = owner.fetchRoute(startIn, endIn);

		if (owner.listener != null) {
			owner.listener.onRouteFetched(State);
		}
	}
	    
}
