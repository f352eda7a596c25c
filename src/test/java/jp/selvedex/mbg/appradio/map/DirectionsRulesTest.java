package jp.selvedex.mbg.appradio.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.android.maps.GeoPoint;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.selvedex.mbg.appradio.map.directions.DirectionsApi;
import jp.selvedex.mbg.appradio.map.directions.DirectionsFetcher;
import jp.selvedex.mbg.appradio.map.directions.Route;
import jp.selvedex.mbg.appradio.map.geocode.GeocodeClient;
import jp.selvedex.mbg.appradio.map.geocode.PlaceItem;
import jp.selvedex.mbg.appradio.map.history.SearchHistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DirectionsRulesTest {

    @Test
    public void routeFetchParsesStepsPolylineAndSavesThePair() throws Exception {
        try (LoopbackHttpServer server = new LoopbackHttpServer()) {
            DirectionsApi.API_BASE_URL = server.url("/maps/api/directions/xml?");
            server.answer(RouteXml.route("From St", "To Av", RouteXml.step("Head &lt;b&gt;north&lt;/b&gt;", 100)));
            ArrayBlockingQueue<Integer> states = new ArrayBlockingQueue<Integer>(1);
            DirectionsFetcher fetcher = DirectionsFetcher.getInstance();
            fetcher.setContext(RuntimeEnvironment.getApplication());
            fetcher.setSaveHistory(true);
            fetcher.startRoute("a b", "c", states::add);

            assertEquals(Integer.valueOf(0), states.poll(10, TimeUnit.SECONDS));
            assertTrue(server.requests.get(0).startsWith("/maps/api/directions/xml?origin=a+b&destination=c&language="));
            Route route = DirectionsFetcher.routes.get(0);
            assertEquals(1, route.getSteps().size());
            assertEquals(3, route.getOverviewPoints().size());
            assertEquals(new GeoPoint(40700000, -120950000), route.getOverviewPoints().get(1));
            assertEquals("To To Av<br>10 mins&nbsp;1.0 km Via R1", DirectionsFetcher.getRouteSummary());

            SearchHistoryStore store = new SearchHistoryStore(RuntimeEnvironment.getApplication());
            store.open();
            Cursor pairs = store.getRecentAddressPairs(0);
            pairs.moveToFirst();
            assertEquals("From St", pairs.getString(2));
            assertEquals("To Av", pairs.getString(3));
            pairs.close();
            store.closeDatabase();
        }
    }

    @Test
    public void placeRepliesGiveOneItemPerResultAndNoneWithoutOk() {
        ArrayList<PlaceItem> items = GeocodeClient.parsePlaces(stream(RouteXml.places(
                RouteXml.place("Tokyo", "Tokyo, Japan", 35.68, 139.76),
                RouteXml.place("Kyoto", "Kyoto, Japan", 35.01, 135.76))));
        assertEquals(2, items.size());
        assertEquals("Kyoto", items.get(1).getName());
        assertEquals("Kyoto, Japan", items.get(1).getAddress());
        assertEquals(135.76, items.get(1).getLongitude(), 1e-9);
        assertEquals(" 100-0001 Tokyo, Japan\n", items.get(0).summary());
        assertEquals(0, GeocodeClient.parsePlaces(stream(RouteXml.places())).size());
    }

    private static ByteArrayInputStream stream(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }
}
