package jp.selvedex.mbg.appradio.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import java.util.function.BooleanSupplier;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.Home;
import jp.selvedex.mbg.appradio.Finger;
import jp.selvedex.mbg.appradio.map.geocode.GeocodeClient;
import jp.selvedex.mbg.appradio.map.history.SearchHistoryStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The map's jobs, each from the map screen as the home screen's map icon opens it. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    private LoopbackHttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        App_Debug_MainMenu.setToLauncherHome(true);
        server = new LoopbackHttpServer();
        GeocodeClient.apiBaseUrl = server.url("/maps/api/geocode/xml?");
    }

    @After
    public void tearDown() {
        server.close();
        App_Debug_MainMenu.setToLauncherHome(false);
    }

    /** Opens the map by a tap on the home screen's Maps icon, which shows for the known navigation type that the last head unit left. */
    public static Intent tapMapsIcon() {
        RuntimeEnvironment.getApplication().getSharedPreferences("jp.appradio.extdevice.type", 0).edit().putInt("NaviType", 1).commit();
        return Home.tapIcon("Maps");
    }

    private ActivityController<AndroidStyleMainMapActivity> openMap() {
        return Robolectric.buildActivity(AndroidStyleMainMapActivity.class, tapMapsIcon()).setup();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Picks an item of the options menu the map created, which the head unit's MENU key opens. */
    static void chooseMenu(AndroidStyleMainMapActivity map, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        map.onOptionsItemSelected(shadowOf(map).getOptionsMenu().findItem(id));
    }

    /** Opens search from the menu and types the text, ending with the keyboard's search key. */
    private static void search(AndroidStyleMainMapActivity map, String text) {
        chooseMenu(map, AndroidStyleMainMapActivity.SEARCH_MENU);
        EditText field = (EditText) map.findViewById(R.id.EditTextSearch);
        Finger.type(field, text);
        Finger.pressAction(field, EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void opensWithSavedZoomAndSavesStateOnPause() {
        app.getSharedPreferences("MAP_SCALE", 0).edit().putInt("MAP_SCALE", 12).commit();
        app.getSharedPreferences("MAP_LONLAT", 0).edit().putBoolean("Map_IsSaved", true)
                .putLong("MAP_LAT", 35000000L).putLong("MAP_LON", 135000000L).commit();
        ActivityController<AndroidStyleMainMapActivity> controller = openMap();
        AndroidStyleMainMapActivity map = controller.get();
        assertEquals(12, map.mapView.getZoomLevel());
        assertEquals(new GeoPoint(35000000, 135000000), map.mapView.getMapCenter());
        assertTrue(app.getSharedPreferences(AndroidStyleMainMapActivity.TopApp, 0).getBoolean("TopIsMap", false));

        map.mapControl.setZoom(14);
        controller.pause();
        assertEquals(14, app.getSharedPreferences("MAP_SCALE", 0).getInt("MAP_SCALE", 0));
        SharedPreferences lonLat = app.getSharedPreferences("MAP_LONLAT", 0);
        assertTrue(lonLat.getBoolean("Map_IsSaved", false));
        assertFalse(app.getSharedPreferences(AndroidStyleMainMapActivity.TopApp, 0).getBoolean("TopIsMap", true));
    }

    @Test
    public void followsTheGpsFixAndTheCurrentLocationButton() {
        AndroidStyleMainMapActivity map = openMap().get();
        Location fix = new Location("gps");
        fix.setLatitude(35.5);
        fix.setLongitude(139.25);
        fix.setAccuracy(10);
        map.onLocationChanged(fix);
        assertEquals(new GeoPoint(35500000, 139250000), map.mapView.getMapCenter());
        assertFalse(map.findViewById(R.id.buttonCurrentLoc).isEnabled());

        map.setMapTouch();
        assertTrue(map.findViewById(R.id.buttonCurrentLoc).isEnabled());
        map.mapControl.setCenter(new GeoPoint(0, 0));
        map.findViewById(R.id.buttonCurrentLoc).performClick();
        assertEquals(new GeoPoint(35500000, 139250000), map.mapView.getMapCenter());
    }

    @Test
    public void zoomButtonsStopAtTheLimits() {
        AndroidStyleMainMapActivity map = openMap().get();
        assertEquals(17, map.mapView.getZoomLevel());
        View zoomIn = map.findViewById(R.id.buttonZoomIn);
        for (int i = 0; i < 4; i++) {
            zoomIn.performClick();
        }
        assertEquals(21, map.mapView.getZoomLevel());
        assertFalse(zoomIn.isEnabled());
        map.findViewById(R.id.buttonZoomOut).performClick();
        assertEquals(20, map.mapView.getZoomLevel());
        assertTrue(zoomIn.isEnabled());
    }

    @Test
    public void mapTypeDialogSwitchesSatellite() {
        AndroidStyleMainMapActivity map = openMap().get();
        map.findViewById(R.id.buttonMapMode).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Finger.tapRow(dialog.getListView(), 1);
        assertTrue(map.mapView.isSatellite());
        map.findViewById(R.id.buttonMapMode).performClick();
        Finger.tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        assertFalse(map.mapView.isSatellite());
    }

    @Test
    public void keywordSearchShowsPinsBubbleAndHistory() throws Exception {
        server.answer(RouteXml.places(RouteXml.place("Tokyo Station", "1 Marunouchi, Tokyo", 35.68, 139.76),
                RouteXml.place("Tokyo Tower", "4 Shibakoen, Tokyo", 35.65, 139.74)));
        AndroidStyleMainMapActivity map = openMap().get();
        search(map, "tokyo");

        PinOverlay pins = (PinOverlay) map.getLayer(2).value;
        waitFor(() -> pins.size() == 2);
        assertEquals("/maps/api/geocode/xml?address=tokyo&sensor=false", server.requests.get(0));
        assertEquals("Tokyo Station", ((TextView) map.bubbleView.findViewById(R.id.bubble_title)).getText().toString());
        assertEquals(View.VISIBLE, map.findViewById(R.id.buttonSearchList).getVisibility());
        map.findViewById(R.id.buttonSearchList).performClick();
        Intent listIntent = shadowOf(map).getNextStartedActivity();
        searchlistActivity list = Robolectric.buildActivity(searchlistActivity.class, listIntent).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.map_search_list_view);
        assertEquals(2, rows.getAdapter().getCount());
        shadowOf(rows).populateItems();
        assertEquals("Tokyo Tower", ((TextView) rows.getChildAt(1).findViewById(R.id.textViewTitle)).getText().toString());
        Finger.tapRow(rows, 1);
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(MapPinInfoActivity.class.getName(), info.getComponent().getClassName());

        // A voice result on the list screen searches again and refreshes the open list.
        server.answer(RouteXml.places(RouteXml.place("Osaka", "Osaka, Japan", 34.69, 135.5)));
        list.onSelected("osaka");
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertFalse(list.isFinishing());

        SearchHistoryStore store = new SearchHistoryStore(app);
        store.open();
        android.database.Cursor places = store.getRecentPlaces(0);
        places.moveToFirst();
        assertEquals("osaka", places.getString(2));
        places.moveToNext();
        assertEquals("tokyo", places.getString(2));
        assertEquals("1 Marunouchi, Tokyo", places.getString(3));
        places.close();
        store.closeDatabase();
    }

    @Test
    public void searchWithoutResultsShowsTheGeocodingErrorAndNoPins() throws Exception {
        server.answer(RouteXml.places());
        AndroidStyleMainMapActivity map = openMap().get();
        search(map, "nowhere");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()
                        .equals(map.getString(R.string.STR_01_06_03_ID_25)));
        assertEquals(0, ((PinOverlay) map.getLayer(2).value).size());
    }

    @Test
    public void searchBoxSuggestsRecentPlaces() {
        SearchHistoryStore store = new SearchHistoryStore(app);
        store.open();
        store.addPlace("kyoto", "Kyoto, Japan");
        store.addAddressPair("A", "B");
        store.closeDatabase();
        AndroidStyleMainMapActivity map = openMap().get();
        chooseMenu(map, AndroidStyleMainMapActivity.SEARCH_MENU);
        ListView suggestions = (ListView) map.findViewById(R.id.Suggestions_List);
        assertEquals(1, suggestions.getAdapter().getCount());

        EditText search = (EditText) map.findViewById(R.id.EditTextSearch);
        Finger.type(search, "k");
        assertEquals(View.VISIBLE, map.findViewById(R.id.voice_main_map_edittextsearch_image_button_error).getVisibility());
        map.findViewById(R.id.voice_main_map_edittextsearch_image_button_error).performClick();
        assertEquals("", search.getText().toString());
    }

    @Test
    public void bubbleStandsAtTheFirstPin() throws Exception {
        server.answer(RouteXml.places(RouteXml.place("Kyoto", "Kyoto, Japan", 35.01, 135.76)));
        AndroidStyleMainMapActivity map = openMap().get();
        search(map, "kyoto");
        PinOverlay pins = (PinOverlay) map.getLayer(2).value;
        waitFor(() -> pins.size() == 1 && map.bubbleView.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Point pin = map.mapView.getProjection().toPixels(pins.items.get(0).getPoint(), null);
        assertEquals(pin.x - map.bubbleView.getWidth() / 2, map.bubbleView.getLeft());
        assertEquals(pin.y, map.bubbleView.getBottom());
    }
}
