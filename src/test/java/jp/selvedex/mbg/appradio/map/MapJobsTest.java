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

    /** Starts the map with the intent that the home screen's map icon sends. */
    private ActivityController<AndroidStyleMainMapActivity> openMap() {
        Intent intent = new Intent();
        intent.setClass(app, AndroidStyleMainMapActivity.class);
        return Robolectric.buildActivity(AndroidStyleMainMapActivity.class, intent).setup();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void opensWithSavedZoomAndSavesStateOnPause() {
        app.getSharedPreferences("MAP_SCALE", 0).edit().putInt("MAP_SCALE", 12).commit();
        ActivityController<AndroidStyleMainMapActivity> controller = openMap();
        AndroidStyleMainMapActivity map = controller.get();
        assertEquals(12, map.mapView.getZoomLevel());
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
        shadowOf(dialog).clickOnItem(1);
        assertTrue(map.mapView.isSatellite());
        map.findViewById(R.id.buttonMapMode).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertFalse(map.mapView.isSatellite());
    }

    @Test
    public void keywordSearchShowsPinsBubbleAndHistory() throws Exception {
        server.answer(RouteXml.places(RouteXml.place("Tokyo Station", "1 Marunouchi, Tokyo", 35.68, 139.76),
                RouteXml.place("Tokyo Tower", "4 Shibakoen, Tokyo", 35.65, 139.74)));
        AndroidStyleMainMapActivity map = openMap().get();
        EditText search = (EditText) map.findViewById(R.id.EditTextSearch);
        search.setText("tokyo");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        PinOverlay pins = (PinOverlay) map.getLayer(2).value;
        waitFor(() -> pins.size() == 2);
        assertEquals("/maps/api/geocode/xml?address=tokyo&sensor=false", server.requests.get(0));
        assertEquals("Tokyo Station", ((TextView) map.bubbleView.findViewById(R.id.bubble_title)).getText().toString());
        assertEquals(View.VISIBLE, map.findViewById(R.id.buttonSearchList).getVisibility());

        SearchHistoryStore store = new SearchHistoryStore(app);
        store.open();
        android.database.Cursor places = store.getRecentPlaces(0);
        places.moveToFirst();
        assertEquals("tokyo", places.getString(2));
        places.close();
        store.closeDatabase();
    }

    @Test
    public void searchWithoutResultsShowsTheGeocodingErrorAndNoPins() throws Exception {
        server.answer(RouteXml.places());
        AndroidStyleMainMapActivity map = openMap().get();
        map.startSearch("nowhere");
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
        map.findViewById(R.id.textView1).performClick();
        ListView suggestions = (ListView) map.findViewById(R.id.Suggestions_List);
        assertEquals(1, suggestions.getAdapter().getCount());

        EditText search = (EditText) map.findViewById(R.id.EditTextSearch);
        search.setText("k");
        assertEquals(View.VISIBLE, map.findViewById(R.id.voice_main_map_edittextsearch_image_button_error).getVisibility());
        map.findViewById(R.id.voice_main_map_edittextsearch_image_button_error).performClick();
        assertEquals("", search.getText().toString());
    }
}
