/*
 * Fetches driving routes in the background and keeps the latest result in a static list.
 * startRoute stores the listener and starts a RouteFetchThread, which calls fetchRoute and passes
 * its state code to the listener. fetchRoute builds the URL with the device language, opens the
 * HTTP stream, hands it to DirectionsApi.parseRoutes and, when asked, saves the first route's
 * addresses to search history. setContext must be called first, because fetchRoute reads the
 * locale and opens the history database through the context.
 */
package jp.selvedex.mbg.appradio.map.directions;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import jp.selvedex.mbg.appradio.map.history.SearchHistoryStore;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class DirectionsFetcher {

    /**
     * Static, so every instance shares one result set, which getRoutes and getRouteSummary read;
     * fetchRoute assigns a new list after each opened connection.
     */
    public static ArrayList<Route> routes = new ArrayList<Route>();

    HttpURLConnection connection = null;
    /**
     * Stays -1 until a failure. openConnection3 stores -2 when the IOException has a message, and
     * otherwise the HTTP status.
     */
    int responseCode = -1;
    RouteListener listener = null;
    Context context = null;
	private boolean saveHistory = false;

    private static DirectionsFetcher instance;
    
	// returns 0 when done, 2 on error, 3 on timeout
	final int fetchRoute(String startIn, String endIn) {
		String url = DirectionsApi.buildDirectionsUrl(startIn, endIn,  context.getResources().getConfiguration().locale.getLanguage());
		ExtScreenLog.debug("startRouteWithNet url:"+url);

        // A null stream means the connection failed. The -2 marker selects state 3 and is reset to
        // -1 so that the next fetch starts clean.
        InputStream is = openConnection3(url);
		int State;
        if (is == null)
        {
        	if(responseCode == -2)
        	{
        		responseCode = -1;
        		State= 3;
        	}
        	else
        	{
        		State= 2;
        	}
        }
        else
        {
        	// Clearing empties the old list, which earlier getRoutes callers may still hold,
        	// before the parsed list replaces it.
        	routes.clear();
        	try {
        		routes = DirectionsApi.parseRoutes(is);
        	} finally {
        		try {
        			is.close();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        		if (connection != null) {
        			connection.disconnect();
        		}
        	}
        	if(saveHistory && routes.size()>0){
        		SearchHistoryStore store = new SearchHistoryStore(context);
        		store.open();
        		store.addAddressPair(((Route)routes.get(0))
    					.getStartAddress(),
        				((Route)routes.get(0))
    					.getEndAddress());
        		store.closeDatabase();
        	}
        	// Cleared so that the history flag covers a single fetch; this line runs only when a
        	// stream was opened.
        	saveHistory = false;
        	if (routes.isEmpty())
            {
            	State= 2;
            }
            else
            {
            	State= 0;
            }
        }	
        
		return State;
	}
	
    // open http connection
    private InputStream openConnection3(String url){
    	InputStream is = null;
    	
    	try {
            connection = (HttpURLConnection)new URL(url).openConnection();
            // 15000 ms read timeout, so a read that stalls longer ends in an IOException.
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            is = connection.getInputStream();
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
        	try {
				if (e.getMessage() != null) {
					responseCode = -2;
				} else {
					responseCode = connection.getResponseCode();
				}
				ExtScreenLog.debug("getConnection respCode:" + responseCode);
        	} catch (IOException e2) {
				e2.printStackTrace();
        	}
            e.printStackTrace();
        }
        
    	return is;
    }

    public static DirectionsFetcher getInstance() {

    	if(instance == null)
    	{
    		 instance = new DirectionsFetcher();
    	}

        return instance;
    }

    public static ArrayList<Route> getRoutes() {
        return routes;
    }

	/**
	 * Needs at least one route, or get(0) throws. The result is HTML, for example "To X<br>25
	 * mins&nbsp;10 km Via Y".
	 */
	public static String getRouteSummary() {
		String summary = "To " + ((Route)routes.get(0)).getEndAddress();
		summary = summary + "<br>";
		summary = summary + ((Route)routes.get(0)).getDurationText();
		summary = summary + "&nbsp;";
		summary = summary + ((Route)routes.get(0)).getDistanceText();
		summary = summary + " Via ";
		summary = summary + ((Route)routes.get(0)).getSummary().trim();

		return summary;
	}


	public void setContext(Context context) {
		this.context = context;
	}

	public void startRoute(String startIn, String endIn, RouteListener listener) {
        
        this.listener = listener;
        
        RouteFetchThread routeFetch = new RouteFetchThread (this, startIn, endIn);
        routeFetch.start ();
    }

	public void setSaveHistory(boolean saveHistory) {
		this.saveHistory = saveHistory;
	}

	/**
	 * Drops the shared instance so that the next getInstance builds a fresh one; the static routes
	 * list is kept.
	 */
	public void reset()
	{
		if(instance != null)
		{
			instance=null;
		}
		
	}

	/**
	 * Disconnecting stops an open request, and clearing listener makes the fetch thread skip its
	 * callback.
	 */
	public void cancel()
	{
		if(connection != null)
		{
			connection.disconnect();
		}
		listener = null;
	}

}
