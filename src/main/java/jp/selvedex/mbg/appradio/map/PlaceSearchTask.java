package jp.selvedex.mbg.appradio.map;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.selvedex.mbg.appradio.map.geocode.GeocodeClient;
import jp.selvedex.mbg.appradio.map.geocode.PlaceItem;
import jp.selvedex.mbg.appradio.map.history.SearchHistoryStore;

/**
 * Place search by keyword on the geocoding service. Results go to searchResults and the history
 * (type 0) and are shown by message 2; with none, the progress closes and an error dialog shows.
 */
class PlaceSearchTask implements Runnable {
    final AndroidStyleMainMapActivity activity;
    final String query;

    PlaceSearchTask(AndroidStyleMainMapActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    public void run() {
        InputStream is = activity.openConnection2(GeocodeClient.buildUrl(query));
        ArrayList<PlaceItem> places = new ArrayList<PlaceItem>();
        if (is != null) {
            places = GeocodeClient.parsePlaces(is);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (places.isEmpty()) {
            // Message 2 needs at least one result, so an empty reply ends here.
            activity.runOnUiThread(ProgressHelper::dismissProgress);
            activity.showRouteError();
            return;
        }
        SearchHistoryStore store = new SearchHistoryStore(activity.appContext);
        store.open();
        store.addPlace(query, places.get(0).getAddress());
        store.closeDatabase();

        activity.searchResults = places;
        activity.uiHandler.sendEmptyMessage(2);
    }
}
