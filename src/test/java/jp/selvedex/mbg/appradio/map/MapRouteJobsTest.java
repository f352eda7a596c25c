package jp.selvedex.mbg.appradio.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import java.util.function.BooleanSupplier;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity;
import jp.selvedex.mbg.appradio.Finger;
import jp.selvedex.mbg.appradio.contacts.ContactsInfoActivity;
import jp.selvedex.mbg.appradio.contacts.ContactsListActivity;
import jp.selvedex.mbg.appradio.contacts.FakeContactsProvider;
import jp.selvedex.mbg.appradio.map.bookmark.Bookmark;
import jp.selvedex.mbg.appradio.map.bookmark.BookmarkRecentsActivity;
import jp.selvedex.mbg.appradio.map.bookmark.BookmarkView;
import jp.selvedex.mbg.appradio.map.bookmark.RecentsView;
import jp.selvedex.mbg.appradio.map.directions.DirectionsApi;
import jp.selvedex.mbg.appradio.map.geocode.GeocodeClient;
import jp.selvedex.mbg.appradio.map.history.SearchHistoryStore;
import jp.selvedex.mbg.pioneerkit.ExtDeviceSpecInfo;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

/** Place info, routes, bookmarks and head-unit pushes, from the map as the home screen opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MapRouteJobsTest.RealTabHost.class, MapRouteJobsTest.RealTabSpec.class})
public class MapRouteJobsTest {
    /** TabHost as Android runs it, showing only the current tab's content (Robolectric's own shadow shows every tab). */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    private LoopbackHttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        App_Debug_MainMenu.setToLauncherHome(true);
        server = new LoopbackHttpServer();
        GeocodeClient.apiBaseUrl = server.url("/maps/api/geocode/xml?");
        DirectionsApi.API_BASE_URL = server.url("/maps/api/directions/xml?");
    }

    @After
    public void tearDown() {
        server.close();
        App_Debug_MainMenu.setToLauncherHome(false);
    }

    /** Opens the map as the home screen's map icon does. */
    private AndroidStyleMainMapActivity openMap() {
        return Robolectric.buildActivity(AndroidStyleMainMapActivity.class, MapJobsTest.tapMapsIcon()).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void pinTapOpensPlaceInfoWhichRoutesShowsAndBookmarks() {
        AndroidStyleMainMapActivity map = openMap();
        PinOverlay pins = (PinOverlay) map.getLayer(2).value;
        pins.addItem(new com.google.android.maps.OverlayItem(new GeoPoint(35680000, 139760000), "Tokyo Station", "1 Marunouchi"));
        pins.onTap(0);
        assertEquals(View.VISIBLE, map.bubbleView.getVisibility());
        assertEquals("Tokyo Station", ((TextView) map.bubbleView.findViewById(R.id.bubble_title)).getText().toString());

        map.bubbleView.getChildAt(0).performClick();
        MapPinInfoActivity info = follow(map, MapPinInfoActivity.class);
        info.findViewById(R.id.map_info_add).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        nameDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cursor saved = new Bookmark(app, Bookmark.data_base, null, Bookmark.DATABASE_VERSION).getReadableDatabase()
                .rawQuery("SELECT bookmarkName, latitude FROM mapBookmark", null);
        saved.moveToFirst();
        assertEquals("Tokyo Station", saved.getString(0));
        assertEquals(35.68, saved.getDouble(1), 1e-5);
        saved.close();

        info.findViewById(R.id.map_info_map).performClick();
        assertEquals(new GeoPoint(35680000, 139760000), map.mapView.getMapCenter());
        info.findViewById(R.id.map_info_dir).performClick();
        assertEquals("Tokyo Station", map.endEdit.getText().toString());
        assertEquals("35.68,139.76", map.endLocationText);
    }

    @Test
    public void routeIsFetchedListedAndGuidedStepByStep() throws Exception {
        server.answer(RouteXml.route("From St", "To Av", RouteXml.step("Head &lt;b&gt;north&lt;/b&gt;", 100),
                RouteXml.step("Turn right", 200)));
        AndroidStyleMainMapActivity map = openMap();
        MapJobsTest.chooseMenu(map, AndroidStyleMainMapActivity.DIRECTION_MENU);
        Finger.type(map.startEdit, "From St");
        Finger.type(map.endEdit, "To Av");
        map.findViewById(R.id.buttonGetRoute).performClick();
        waitFor(() -> map.mapFunctionMode == AndroidStyleMainMapActivity.MapFunctionMode_Direction_Overview);
        assertTrue(server.requests.get(0).contains("origin=From+St&destination=To+Av"));
        assertEquals(View.VISIBLE, map.findViewById(R.id.routeOverview).getVisibility());
        assertEquals("To To Av\n10 mins\u00a01.0 km Via R1",
                ((TextView) map.findViewById(R.id.direction_overview)).getText().toString());

        map.findViewById(R.id.buttonList).performClick();
        MapRouteListActivity list = follow(map, MapRouteListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.map_route_list_view);
        assertEquals(5, rows.getAdapter().getCount());
        shadowOf(rows).populateItems();
        assertEquals("1", ((TextView) rows.getChildAt(2).findViewById(R.id.number)).getText().toString());
        assertEquals("200 m", ((TextView) rows.getChildAt(3).findViewById(R.id.textViewDistance)).getText().toString());
        Finger.tapRow(rows, 2);
        assertEquals(0, map.mGuidenceIndex);
        assertEquals("Head north", ((TextView) map.findViewById(R.id.textViewRouteInfo)).getText().toString());
        map.findViewById(R.id.nextGp).performClick();
        assertEquals(17, map.mapView.getZoomLevel());
        map.findViewById(R.id.nextGp).performClick();
        assertEquals(1, map.mGuidenceIndex);
        assertEquals("Turn right", ((TextView) map.findViewById(R.id.textViewRouteInfo)).getText().toString());

        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MapRouteListActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        MapJobsTest.chooseMenu(map, AndroidStyleMainMapActivity.CLEAR_MAP_MENU);
        assertEquals(0, ((PinOverlay) map.getLayer(5).value).size());
        assertEquals(View.GONE, map.findViewById(R.id.buttonList).getVisibility());
        assertTrue(list.isFinishing());
        SearchHistoryStore store = new SearchHistoryStore(app);
        store.open();
        Cursor pairs = store.getRecentAddressPairs(0);
        assertEquals(1, pairs.getCount());
        pairs.close();
        store.closeDatabase();
    }

    @Test
    public void bookmarksAreDeletedAndRecentsReplayed() throws Exception {
        SearchHistoryStore store = new SearchHistoryStore(app);
        store.open();
        store.addPlace("kyoto", "Kyoto, Japan");
        store.closeDatabase();
        android.database.sqlite.SQLiteDatabase db = new Bookmark(app, Bookmark.data_base, null, Bookmark.DATABASE_VERSION).getWritableDatabase();
        db.execSQL("INSERT INTO mapBookmark(_id,bookmarkName,location,latitude,longitude) VALUES (1,'Home','35.0,139.0',35.0,139.0)");
        db.close();
        server.answer(RouteXml.places(RouteXml.place("Kyoto", "Kyoto, Japan", 35.01, 135.76)));

        AndroidStyleMainMapActivity map = openMap();
        Intent open = new Intent(map, BookmarkRecentsActivity.class);
        BookmarkRecentsActivity screen = Robolectric.buildActivity(BookmarkRecentsActivity.class, open).setup().get();
        assertEquals(1, ((ListView) screen.findViewById(R.id.bookmarks_list)).getAdapter().getCount());
        shadowOf(screen).clickMenuItem(1);
        ListView marks = (ListView) screen.findViewById(R.id.bookmarks_list);
        Finger.tapRow(marks, 0);
        assertEquals(1, BookmarkView.selected.size());
        shadowOf(screen).clickMenuItem(2);
        assertEquals(0, ((ListView) screen.findViewById(R.id.bookmarks_list)).getAdapter().getCount());

        Finger.tap(((TabHost) screen.findViewById(R.id.tabs)).getTabWidget().getChildTabViewAt(1));
        ListView recents = (ListView) screen.findViewById(R.id.recentsListView);
        assertEquals(1, recents.getAdapter().getCount());
        Finger.tapRow(recents, 0);
        waitFor(() -> ((PinOverlay) map.getLayer(2).value).size() == 1);
        assertTrue(server.requests.get(0).contains("address=kyoto"));
    }

    @Test
    public void parkingCautionLeadsHomeAndClosesWhenParked() {
        AndroidStyleMainMapActivity map = openMap();
        // the head unit now is one of a navigation type the launcher does not know
        app.getSharedPreferences("jp.appradio.extdevice.type", 0).edit().putInt("NaviType", 2).commit();
        map.onReceiveParkingInfo(false);
        AlertDialog caution = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.STR_01_03_01_ID_05), shadowOf(caution).getTitle().toString());
        caution.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(map).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        map.onReceiveParkingInfo(false);
        map.onReceiveParkingInfo(true);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void routeEndpointsComeFromTheCurrentLocationAndBookmarks() {
        android.database.sqlite.SQLiteDatabase db = new Bookmark(app, Bookmark.data_base, null, Bookmark.DATABASE_VERSION).getWritableDatabase();
        db.execSQL("INSERT INTO mapBookmark(_id,bookmarkName,location,latitude,longitude) VALUES (1,'Home','35.0,139.0',35.0,139.0)");
        db.close();
        AndroidStyleMainMapActivity map = openMap();
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(35.5);
        fix.setLongitude(139.25);
        fix.setAccuracy(10);
        map.onLocationChanged(fix);
        MapJobsTest.chooseMenu(map, AndroidStyleMainMapActivity.DIRECTION_MENU);

        map.findViewById(R.id.ButtonStart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        assertEquals(map.getString(R.string.STR_01_03_03_ID_02), map.startEdit.getText().toString());
        assertEquals("35.5,139.25", map.startLocationText);

        map.findViewById(R.id.ButtonEnd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1);
        BookmarkRecentsActivity bookmarks = follow(map, BookmarkRecentsActivity.class);
        ListView rows = (ListView) bookmarks.findViewById(R.id.bookmarks_list);
        Finger.tapRow(rows, 0);
        assertEquals("Home", map.endEdit.getText().toString());
        assertTrue(bookmarks.isFinishing());
    }

    @Test
    public void aContactsAddressBecomesTheRouteGoal() throws Exception {
        FakeContactsProvider contacts = FakeContactsProvider.install();
        contacts.addContact(1, "Alice Smith", false);
        contacts.addAddress(1, "1 Main St", "Tokyo", StructuredPostal.TYPE_HOME);
        server.answer(RouteXml.route("From St", "Tokyo 1 Main St", RouteXml.step("Go", 100)));
        AndroidStyleMainMapActivity map = openMap();
        // a head unit whose navigation takes addresses, so the contacts' map pins show
        PioneerKitHelper.onStartAdvancedAppMode(new ExtDeviceSpecInfo(2, 0, 0, 0));
        try {
            MapJobsTest.chooseMenu(map, AndroidStyleMainMapActivity.DIRECTION_MENU);
            Finger.type(map.startEdit, "From St");
            map.findViewById(R.id.ButtonEnd).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1); // Contacts
            ContactsListActivity list = follow(map, ContactsListActivity.class);
            ListView people = (ListView) list.findViewById(R.id.listView);
            waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
            Finger.tapRow(people, 0);
            Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
            ContactsInfoActivity info = Robolectric.buildActivity(ContactsInfoActivity.class, detail).setup().get();
            ListView rows = (ListView) info.findViewById(R.id.contacts_info_ListView);
            shadowOf(rows).populateItems();
            rows.getChildAt(1).findViewById(R.id.map_pin_button).performClick();
            assertEquals("Tokyo 1 Main St", map.endEdit.getText().toString());
            assertTrue(info.isFinishing() && list.isFinishing());

            map.findViewById(R.id.buttonGetRoute).performClick();
            waitFor(() -> map.mapFunctionMode == AndroidStyleMainMapActivity.MapFunctionMode_Direction_Overview);
            assertTrue(server.requests.get(0).contains("origin=From+St&destination=Tokyo+1+Main+St"));
        } finally {
            PioneerKitHelper.onStopAdvancedAppMode();
        }
    }

    @Test
    public void advancedModeSwitchesBetweenPhoneGpsAndHeadUnit() {
        AndroidStyleMainMapActivity map = openMap();
        android.location.LocationManager manager = (android.location.LocationManager) app.getSystemService("location");
        assertTrue(shadowOf(manager).getLocationUpdateListeners().contains(map));
        map.onStopAdvancedAppMode();
        assertTrue(!shadowOf(manager).getLocationUpdateListeners().contains(map));
        map.onStartAdvancedAppMode(null);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().contains(map));
    }
}
