package jp.selvedex.mbg.appradio.map;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import jp.selvedex.mbg.appradio.map.history.SearchHistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapStorageTest {

    @Test
    public void historyKeepsOnePairAndListsTheNewest25() {
        SearchHistoryStore store = new SearchHistoryStore(RuntimeEnvironment.getApplication());
        store.open();
        store.addAddressPair("A", "B");
        store.addAddressPair("A", "B");
        store.addPlace("Station", "1 Main St");
        store.addPlace("Station", "1 Main St");
        for (int i = 0; i < 30; i++) {
            store.addPlace("place " + i, "address " + i);
        }
        Cursor pairs = store.getRecentAddressPairs(0);
        assertEquals(1, pairs.getCount());
        pairs.close();
        Cursor places = store.getRecentPlaces(0);
        assertEquals(25, places.getCount());
        places.moveToFirst();
        assertEquals("place 29", places.getString(2));
        places.close();
        store.clearHistory();
        Cursor all = store.getRecentSearches(0);
        assertEquals(0, all.getCount());
        all.close();
        store.closeDatabase();
    }
}
