/*
 * Runs the map screen: a MapView with overlay layers for a drop pin, search pins, a guide mark,
 * start and goal pins, the current position and a route, plus panels for place search, route
 * entry, route overview and step guidance. Positions come from the device LocationManager or,
 * while usingDeviceGps is false, from external callbacks, and they move the map only in GPS-follow
 * mode. Layers sit in overlayMap as ValueHolders whose loaded flags are changed by
 * setLayerDrawFlag and hideLayers and applied by drawMapLayer. mapFunctionMode tracks the active
 * panel for back-key handling, and onPause saves the zoom and centre that the next start restores.
 */
package jp.selvedex.mbg.appradio.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AdvancedAppModeManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.common.VoiceRecognitionManager;
import jp.selvedex.mbg.appradio.map.directions.DirectionsFetcher;
import jp.selvedex.mbg.appradio.map.directions.Route;
import jp.selvedex.mbg.appradio.map.geocode.PlaceItem;
import jp.selvedex.mbg.appradio.map.directions.RouteStep;
import jp.selvedex.mbg.appradio.map.geocode.GeocodeClient;
import jp.selvedex.mbg.appradio.map.geocode.GeocodeResult;
import jp.selvedex.mbg.appradio.map.history.SearchHistoryStore;
import jp.selvedex.mbg.appradio.map.view.MapBubbleItemView;
import jp.selvedex.mbg.pioneerkit.AdvancedAppModeInfo;
import jp.selvedex.mbg.pioneerkit.GeoPoint2;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * Implements GpsStatus.Listener and LocationListener so the device LocationManager can call back
 * into this activity directly. The same instance also receives location, parking and voice
 * callbacks through methods such as onReceiveLocationInfo, once restoreSavedLocation and onResume
 * have registered it with the dispatcher singletons.
 */
public class AndroidStyleMainMapActivity extends MapActivity
        implements GpsStatus.Listener, LocationListener {
    /**
     * Menu item ids added in onCreateOptionsMenu and matched by number in onOptionsItemSelected: 1
     * is search, 2 is directions, 3 clears the map.
     */
    public static final int CLEAR_MAP_MENU = 3;
    /**
     * Position of the last ACTION_DOWN, kept static. On each ACTION_MOVE, dispatchTouchEvent tests
     * this down position, not the moving finger, against the map rectangle.
     */
    static float touchX;
    /**
     * Dialog ids for onCreateDialog and createDialog: 1 is the geocoding error and 2 is the
     * network error. Any other id gets a dialog built from an empty builder.
     */
    public static final int DIALOG_GEOCODING_ERROR = 1;
    public static final int DIALOG_NETWORK_ERROR = 2;
    public static final int DIRECTION_MENU = 2;
    static float touchY;
    /**
     * The function modes are multiples of 65536: Search 1, Direction 2, Normal 3,
     * Direction_Overview 4 and Info 5 times 65536. Much of the code compares mapFunctionMode with
     * the literal values, for example 196608 for Normal, so a change here must be repeated at
     * those places.
     */
    public static final int MapFunctionMode_Direction = 131072;
    public static final int MapFunctionMode_Direction_Overview = 262144;
    public static final int MapFunctionMode_Info = 327680;
    public static final int MapFunctionMode_Nomal = 196608;
    public static final int MapFunctionMode_Search = 65536;
    public static final int MapModeSearch_NO_VK = 2;
    public static final int MapModeSearch_VK = 1;
    /**
     * Values of mapOperationMode. In mode 1 the map is recentred on each accepted fix. Mode 2 is
     * set when the user drags the map or a route panel opens, and it stops that recentring.
     */
    public static final int MapOperationMode_GpsFollowed = 1;
    public static final int MapOperationMode_Moved = 2;
    /**
     * Map type codes used by setMapViewMode and mapTypeMode. setMapMode and setSatelliteMode
     * switch only between 1 and 3.
     */
    public static final int MapViewMode_Hybird = 2;
    public static final int MapViewMode_Normal = 3;
    public static final int MapViewMode_Sattelite = 1;
    /**
     * Centre choices for zoomInBounds: 1 is the first point, 2 is the middle of the bounding box,
     * and 3 is the pixel midpoint of the first and last points.
     */
    public static final int MiddleNode_Center = 2;
    /**
     * Set in onCreate, and cleared in onDestroy only while it still points to this activity.
     * Static callers such as setMapViewMode and DropOnePin go through getInstance, so they need a
     * live instance.
     */
    private static AndroidStyleMainMapActivity instance;
    public static final int SEARCH_MENU = 1;
    public static final int StartEnd_Center = 3;
    /**
     * SharedPreferences file and key for a flag that onResume sets to true and onPause sets to
     * false.
     */
    public static final String TopApp = "AndroidStyleMainMapActivity.TopIsMap";
    public static final String TopIsMap = "TopIsMap";
    public static final int firstNode_Center = 1;
    /**
     * Decides which route field setCurrentAddress and setCurrentAddressForContacts write to: true
     * means the start field, false means the end field.
     */
    static boolean startFieldSelected = true;
    String searchText;
    Dialog optionsDialog;
    LocationManager locationManager;
    Location currentLocation;
    /**
     * Latches to true at the first fix with an accuracy under 50 metres. Until then, incoming
     * positions do not recentre the map.
     */
    private boolean locationFixed;
    /**
     * Result of the last reverse geocode run by searchReverseGeo. Only status 0 counts as success.
     */
    private GeocodeResult geocodeResult;
    CurrentLocationOverlay locationOverlay;
    String endLocationText;
    private ImageView nextImage;
    private ImageView preImage;
    /**
     * Origin and destination text for the route lookup thread that searchRouteAddress starts. Both
     * are assigned before that thread is started.
     */
    Location routeOrigin;
    String routeAddress;
    /**
     * Created at 0,0 in onCreate, then updated from the last known fix or the saved centre. It is
     * the route origin while device GPS is in use.
     */
    private Location lastLocation;
    Context appContext;
    private SearchHistoryStore searchDbHelper;
    private Cursor suggestionCursor;
    PlaceSuggestionsAdapter searchAdapter;
    RouteSuggestionsAdapter startSuggestionAdapter;
    SearchSuggestionsAdapter endSuggestionAdapter;
    EditText startEdit;
    EditText endEdit;
    RouteCallbackListener routeCallback;
    private MapActivityHolder searchListener;
    private MapActivityRef layerListener;
    String startLocationText;
    Button listButton;
    ImageView searchListImage;
    ImageView routeListImage;
    Button prevGuideButton;
    Button nextGuideButton;
    Button searchListButton;
    RelativeLayout guideInfoLayout;
    RelativeLayout routeOverviewLayout;
    RelativeLayout routeOverviewBar;
    Button startGuideButton;
    public GeoPoint locPoint;
    TextView mainAddressView;
    public MapController mapControl;
    TextView overviewText;
    TextView guideText;
    Button currentLocButton;
    LinearLayout searchLayout;
    RelativeLayout normalLayout;
    RelativeLayout directionLayout;
    public final int MSG_VIEW_LONGPRESS = 6;
    public final int MSG_VIEW_ADDRESSNAME = 7;
    MapView mapView = null;
    int mapTypeMode = 3;
    /**
     * Routes drawn by the route overlay. showRoute replaces this reference with the
     * DirectionsFetcher list, and mRouteIndex selects one entry from it.
     */
    private ArrayList<Route> routeResults = new ArrayList<Route>();
    private Drawable searchPinDrawable = null;
    private Drawable placeMarkDrawable = null;
    private Drawable startPinDrawable = null;
    private Drawable goalPinDrawable = null;
    ArrayList<PlaceItem> searchResults = new ArrayList<PlaceItem>();
    MapBubbleItemView bubbleView = null;
    /**
     * Tap listener shared by the pin layers; it has to exist before initLayers runs.
     */
    private OverlayTapListener tapListener = null;
    /**
     * The screen starts in GPS-follow mode (1) and in Normal function mode (196608).
     */
    int mapOperationMode = 1;
    int mapFunctionMode = 196608;
    public boolean bGuidence = false;
    public int mGuidenceIndex = 0;
    public int mRouteIndex = 0;
    /**
     * True when this activity requested updates from the device LocationManager. While it is true,
     * the external location callbacks are ignored, and stopLocationUpdates removes the device
     * updates.
     */
    boolean usingDeviceGps = false;
    // Screen area in which a touch move counts as moving the map
    private int mapLeft = 0;
    /**
     * Defaults only; onCreate replaces all four bounds with the values for the current screen
     * type.
     */
    private int mapRight = 854;
    private int mapTop = 0;
    private int mapBottom = 480;
    /**
     * Set by DropOnePin and cleared by the clear-map menu item. getDropPinLocation returns null
     * while it is false.
     */
    boolean dropPinSet = false;
    ArrayList<PlaceSuggestion> searchItems = new ArrayList<PlaceSuggestion>();
    ArrayList<String> startSuggestions = new ArrayList<String>();
    ArrayList<String> endSuggestions = new ArrayList<String>();
    ArrayList<String> filteredSearchTitles = new ArrayList<String>();
    ArrayList<String> filteredStartSuggestions = new ArrayList<String>();
    ArrayList<String> filteredEndSuggestions = new ArrayList<String>();
    boolean searchFiltered = false;
    boolean startFiltered = false;
    boolean endFiltered = false;
    OverlayItem pinItem = null;
    ArrayList<String> pinList = new ArrayList<String>();
    /**
     * Kind of value held in startLocationText and endLocationText. swapRouteEndpoints swaps these
     * types together with the texts.
     */
    LocationType startLocationType = LocationType.INFO_ADDRESS;
    LocationType endLocationType = LocationType.INFO_ADDRESS;
    /**
     * 0 when the search menu item was used last, 1 for the directions item. The clear-map item
     * restores the matching panel, and onPause saves the value.
     */
    int lastMode = 0;
    public boolean mIsSearch = true;
    int mapPadding = 0;
    private AlertDialog parkingDialog = null;
    boolean routeActive = false;
    /**
     * Guards showRouteView so the start and end text watchers are added only once, however often
     * the route view is shown.
     */
    private boolean routeWatchersAdded = false;
    /**
     * Zoom limits for the zoom buttons. setZoomControlEnabled disables zoom out at or below 3 and
     * zoom in at or above 21.
     */
    int zoomMin = 3;
    int zoomMax = 21;
    /**
     * Overlay layers keyed by their index as a string. Each value is a ValueHolder whose loaded
     * flag decides whether drawMapLayer adds it to the MapView.
     */
    private Map overlayMap = new HashMap();
    /**
     * Preference file and key names. The methods below repeat these same values as literals, so
     * renaming one here does not change the stored data.
     */
    private final String prefNameLonLat = "MAP_LONLAT";
    private final String prefNameType = "MAP_TYPE";
    private final String keyLon = "MAP_LON";
    private final String keyLat = "MAP_LAT";
    private final String keyIsSaved = "Map_IsSaved";
    private final String keyLastType = "Map_LastType";
    private final String keyScale = "MAP_SCALE";
    /**
     * Last connection opened by openConnection2, kept so progressEventCallback can disconnect it.
     * responseCode holds the HTTP code read after a failed request and stays -1 until then.
     */
    HttpURLConnection httpConnection = null;
    int responseCode = -1;
    /**
     * Runnables and the handler are built with this activity. searchRouteAddress runs
     * reverseGeoRunnable on a new thread.
     */
    Runnable searchRunnable = new LocationTextTask(this);
    Handler uiHandler = new MapMessageHandler(this);
    Runnable reverseGeoRunnable = new RouteLookupTask(this);

    /**
     * Static entry point that only starts a ComputeCenterPointThread and returns at once, so the
     * caller gets no result back.
     */
    public static void DropPin() {
        new ComputeCenterPointThread().start();
    }

    /**
     * Opens a GET connection with a 15 second read timeout and returns its input stream, or null
     * after a malformed URL or an I/O error. After an I/O error it tries to read the HTTP status
     * into responseCode for the log. The connection stays in httpConnection so a cancel through
     * progressEventCallback can disconnect it.
     */
    InputStream openConnection2(String url) {
        try {
            this.httpConnection = ((HttpURLConnection) new URL(url).openConnection());
            this.httpConnection.setReadTimeout(15000);
            this.httpConnection.setRequestMethod("GET");
            return this.httpConnection.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            try {
                // getResponseCode can itself throw when no connection was made, hence the nested
                // catch.
                this.responseCode = this.httpConnection.getResponseCode();
                ExtScreenLog.debug("getConnection respCode:" + this.responseCode);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Address lines 1 and 2 joined, or line 1 alone, or line 0 when it is the only line.
     */
    private static String addressText(Address address) {
        if (address.getMaxAddressLineIndex() >= 2) {
            return address.getAddressLine(1) + address.getAddressLine(2);
        } else if (address.getMaxAddressLineIndex() >= 1) {
            return address.getAddressLine(1);
        }
        return address.getAddressLine(0);
    }

    /**
     * Reverse geocodes a Location with the platform Geocoder, asking for at most one result.
     * Returns null when there is no match or when the lookup throws.
     */
    String getAddressFromLocation(Location location) {
        Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
        try {
            List addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if ((addressList != null) && (addressList.size() != 0)) {
                return addressText((Address) addressList.get(0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup for a GeoPoint. The E6 integers are divided by 1,000,000, so 35681236 becomes
     * 35.681236. No match returns a string resource text, and an I/O failure returns an empty
     * string.
     */
    String getAddressFromPoint(GeoPoint location) {
        Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
        try {
            List addressList = geocoder.getFromLocation(location.getLatitudeE6() / 1000000.0D, location.getLongitudeE6() / 1000000.0D, 1);
            if ((addressList != null) && (addressList.size() != 0)) {
                return addressText((Address) addressList.get(0));
            }
            return getString(R.string.STR_01_03_01_ID_99);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Copies accuracy, position, altitude, bearing and speed from an external position into an
     * existing Location, so the same currentLocation object is updated in place.
     */
    private void applyLocationInfo(Location location, jp.selvedex.ce.aam2.AAM2Kit.AAM2GeoPoint inLoc) {
        location.setAccuracy(inLoc.getAccuracy());
        location.setLatitude(inLoc.getLatitude());
        location.setLongitude(inLoc.getLongitude());
        location.setAltitude(inLoc.getAltitude());
        location.setBearing(inLoc.getBearing());
        location.setSpeed(inLoc.getSpeed());
    }

    /**
     * Same copy for GeoPoint2 positions that come from PioneerKitDispatcher.
     */
    private void applyLocationInfo(Location location, GeoPoint2 inLoc) {
        location.setAccuracy(inLoc.getAccuracy());
        location.setLatitude(inLoc.getLatitude());
        location.setLongitude(inLoc.getLongitude());
        location.setAltitude(inLoc.getAltitude());
        location.setBearing(inLoc.getBearing());
        location.setSpeed(inLoc.getSpeed());
    }

    /**
     * Looks up a layer by its id. fromLevel must map the id back to the index under which
     * initLayers stored the holder.
     */
    ValueHolder getLayer(int layerId) {
        return (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(layerId)));
    }

    /**
     * Builds one ValueHolder per index up to ZoomLevels.getLevel() and picks the overlay by
     * toLevel(i): 0 gesture, 1 drop pin with a drag image, 2 search pins, 3 single guide mark, 4
     * start pin, 5 goal pin, 6 current location, 7 route. Only 0 and 6 are marked loaded here; the
     * others depend on later flag calls. It needs mapView, the pin drawables, tapListener and
     * appContext, which onCreate sets first.
     */
    private void initLayers() {
        for (int i = 0; i < ZoomLevels.getLevel(); i++) {
            ValueHolder holder;
            if (ZoomLevels.toLevel(i) == 0) {
                holder = new ValueHolder(this);
                holder.value = new ZoomGestureOverlay(this, this.mapView, this.uiHandler);
                holder.loaded = true;
                this.overlayMap.put(Integer.toString(i), holder);
            } else if (ZoomLevels.toLevel(i) == 1) {
                holder = new ValueHolder(this);
                PinOverlay pinLayer = new PinOverlay(this.searchPinDrawable, this.mapView, this.appContext);

                pinLayer.addTapListener(this.tapListener);

                ImageView dragImage = new ImageView(this);
                dragImage.setBackgroundResource(R.drawable.search_pin);
                pinLayer.setDragImage(dragImage);
                holder.value = pinLayer;
                this.overlayMap.put(Integer.toString(i), holder);
            } else if (ZoomLevels.toLevel(i) == 2) {
                holder = new ValueHolder(this);
                PinOverlay pinLayer = new PinOverlay(this.searchPinDrawable, this.mapView, this.appContext);

                pinLayer.addTapListener(this.tapListener);

                holder.value = pinLayer;
                this.overlayMap.put(Integer.toString(i), holder);
            } else if (ZoomLevels.toLevel(i) == 4) {
                holder = new ValueHolder(this);
                PinOverlay pinLayer = new PinOverlay(this.startPinDrawable, this.mapView, this.appContext);

                pinLayer.addTapListener(this.tapListener);

                holder.value = pinLayer;
                this.overlayMap.put(Integer.toString(i), holder);
            } else if (ZoomLevels.toLevel(i) == 7) {
                holder = new ValueHolder(this);
                holder.value = new RouteOverlay(this.routeResults, this.mapView);
                this.overlayMap.put(Integer.toString(i), holder);
            } else if (ZoomLevels.toLevel(i) == 3) {
                holder = new ValueHolder(this);
                holder.value = new SingleItemOverlay(this.placeMarkDrawable, this.mapView, this.appContext);

                this.overlayMap.put(Integer.toString(i), holder);
            } else if (ZoomLevels.toLevel(i) == 5) {
                holder = new ValueHolder(this);
                PinOverlay pinLayer = new PinOverlay(this.goalPinDrawable, this.mapView, this.appContext);

                pinLayer.addTapListener(this.tapListener);

                holder.value = pinLayer;
                this.overlayMap.put(Integer.toString(i), holder);
            } else if (ZoomLevels.toLevel(i) == 6) {
                holder = new ValueHolder(this);
                // Reuses the overlay created in onCreate, so startLocationUpdates and the location
                // callbacks update the same overlay that is drawn.
                if (this.locationOverlay == null) {
                    this.locationOverlay = new CurrentLocationOverlay(getApplicationContext(), this.mapView);
                }
                holder.value = this.locationOverlay;
                holder.loaded = true;
                this.overlayMap.put(Integer.toString(i), holder);
            }
        }
    }

    /**
     * Converts degrees to E6 integers by multiplying by 1,000,000 and truncating; for example
     * 35.6812365 gives 35681236.
     */
    private void centerMapOn(Location location) {
        GeoPoint geoPoint = new GeoPoint((int) (location.getLatitude() * 1000000.0D), (int) (location.getLongitude() * 1000000.0D));

        this.mapControl.setCenter(geoPoint);
    }

    /**
     * Posts the message to the UI thread, so worker threads can call this method.
     */
    void showMessage(String message) {
        runOnUiThread(new ShowMessageRunnable(this, message));
    }

    private void setParkingInfoVisible(boolean b) {
    }

    /**
     * Builds the reverse geocoding URL for the point, fetches the response, parses it into
     * geocodeResult and closes the stream. Returns true only for status 0. A failed connection
     * leaves geocodeResult unchanged and returns false. The network I/O happens on the calling
     * thread.
     */
    boolean searchReverseGeo(GeoPoint geo) {
        String url = GeocodeClient.buildUrl(geo.getLatitudeE6() / 1000000.0D, geo.getLongitudeE6() / 1000000.0D);

        ProgressHelper.log("startSearchReverseGeo url:" + url);

        InputStream inputStream = openConnection2(url);
        if (inputStream != null) {
            this.geocodeResult = GeocodeClient.parse2(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            int status = this.geocodeResult.getStatus();
            if (status == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enters guidance at step 0 and sets zoom 17, then refreshes the zoom buttons for the new
     * level.
     */
    final void startGuidance() {
        this.bGuidence = true;
        this.mGuidenceIndex = 0;
        guideToNode(this.mGuidenceIndex);

        this.mapControl.setZoom(17);
        setZoomControlEnabled();
    }

    // Bit flags: 0x2 drop pin, 0x4 search pins, 0x8 guide mark, 0x10 route, 0x20 start pin, 0x40 current location
    void hideLayers(int layer) {
        // Layer 0 is forced visible on every call. Layers whose bit is clear keep their current
        // state, and layer 5 has no bit here.
        ValueHolder holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(0)));
        holder.loaded = true;
        holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(1)));
        if ((layer & 0x2) != 0) {
            holder.loaded = false;
        }
        holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(2)));
        if ((layer & 0x4) != 0) {
            holder.loaded = false;
        }
        holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(4)));
        if ((layer & 0x20) != 0) {
            holder.loaded = false;
        }
        holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(7)));
        if ((layer & 0x10) != 0) {
            holder.loaded = false;
        }
        holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(3)));
        if ((layer & 0x8) != 0) {
            holder.loaded = false;
        }
        holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(6)));
        if ((layer & 0x40) != 0) {
            holder.loaded = false;
        }
    }

    /**
     * Stores the untrimmed text, but only when it is not blank after rightTrim. A blank entry
     * leaves the previous searchText in place.
     */
    private void setSearchText(String text) {
        String trimmed = rightTrim(text);
        if ((trimmed != null) && (!trimmed.equals(""))) {
            this.searchText = text;
        }
    }

    /**
     * Visibility 0 is VISIBLE and 8 is GONE.
     */
    private void setZoomButtonsVisible(boolean b) {
        Button zoomInButton = (Button) findViewById(R.id.buttonZoomIn);

        Button zoomOutButton = (Button) findViewById(R.id.buttonZoomOut);
        if (b) {
            zoomInButton.setVisibility(0);
            zoomOutButton.setVisibility(0);
        } else {
            zoomInButton.setVisibility(8);
            zoomOutButton.setVisibility(8);
        }
    }

    /**
     * Advances one step while guidance is on, or starts guidance at step 0 when it is off.
     * guideToNode shows an index equal to the step count as the end address.
     */
    final void nextGuideStep() {
        if (!this.bGuidence) {
            startGuidance();
        } else {
            ArrayList steps = ((Route) this.routeResults.get(this.mRouteIndex)).getSteps();
            if (this.mGuidenceIndex <= steps.size()) {
                this.mGuidenceIndex++;
                guideToNode(this.mGuidenceIndex);
            }
        }
    }

    void searchRouteAddress(String address) {
        if (!isNetworkAvailable(this)) {
            if (!isFinishing()) {
                runOnUiThread(new ShowErrorDialogRunnable(this));
            }
        } else {
            // With device GPS the origin is lastLocation; otherwise it is currentLocation, which
            // the external location callbacks fill.
            if (this.usingDeviceGps) {
                this.routeOrigin = this.lastLocation;
            } else {
                this.routeOrigin = this.currentLocation;
            }
            if (this.routeOrigin == null) {
                runOnUiThread(new ShowToastRunnable(this));
            } else {
                this.routeAddress = address;
                new Thread(this.reverseGeoRunnable).start();
            }
        }
    }

    void setSearchListVisible(boolean b) {
        if (b) {
            this.searchListImage.setVisibility(0);
            this.searchListButton.setVisibility(0);
        } else {
            this.searchListImage.setVisibility(8);
            this.searchListButton.setVisibility(8);
        }
    }

    /**
     * Steps back one node. From index 0 it moves to -1, which guideToNode shows as the start
     * address. A further call while below 0 only switches guidance off.
     */
    final void previousGuideStep() {
        if (!this.bGuidence) {
            startGuidance();
        } else if (this.mGuidenceIndex < 0) {
            this.bGuidence = false;
        } else {
            this.mGuidenceIndex--;
            guideToNode(this.mGuidenceIndex);
        }
    }

    final void setRouteListVisible(boolean b) {
        if (b) {
            this.listButton.setVisibility(0);
            this.routeListImage.setVisibility(0);
        } else {
            this.listButton.setVisibility(8);
            this.routeListImage.setVisibility(8);
        }
    }

    private void onMapTouchDown() {
    }

    /**
     * Posts a NetworkCheckRunnable unless the activity is finishing.
     */
    final void showRouteError() {
        if (!isFinishing()) {
            runOnUiThread(new NetworkCheckRunnable(this));
        }
    }

    public static AndroidStyleMainMapActivity getInstance() {
        return instance;
    }

    /**
     * Restores the saved centre into lastLocation when one exists, registers this activity with
     * PioneerKitDispatcher and AdvancedAppModeManager, and starts device location updates when
     * DeviceBridge.getCurrentValue() is 0. lastLocation, locationOverlay and mapControl must
     * already exist; onCreate creates them before calling this method.
     */
    private void restoreSavedLocation() {
        SharedPreferences prefs = getSharedPreferences("MAP_LONLAT", 0);
        if (prefs.getBoolean("Map_IsSaved", false)) {
            // The centre is stored as E6 longs; for example 139767125 restores longitude
            // 139.767125.
            double savedLon = prefs.getLong("MAP_LON", 0L);
            double savedLat = prefs.getLong("MAP_LAT", 0L);
            this.lastLocation.setLongitude(savedLon / 1000000.0D);
            this.lastLocation.setLatitude(savedLat / 1000000.0D);
        }
        PioneerKitDispatcher.getInstance().setMapActivity(this);
        AdvancedAppModeManager.getInstance().setMainMapActivity(this);
        if (DeviceBridge.getCurrentValue() == 0) {
            startLocationUpdates();
            this.usingDeviceGps = true;
        }
    }

    /**
     * Removes device updates only when they were requested, then clears the dispatcher
     * registrations that restoreSavedLocation made.
     */
    private void stopLocationUpdates() {
        if (this.usingDeviceGps) {
            // No GpsStatus listener is ever added, and removing one throws on current targets.
            this.locationManager.removeUpdates(this);
        }
        PioneerKitDispatcher.getInstance().clearMapActivity();
        AdvancedAppModeManager.getInstance().clearMainMapActivity();
    }

    /**
     * True when the active network reports itself available. This covers any network type, not
     * only mobile data.
     */
    public static boolean is3GNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isAvailable();
    }

    /**
     * Checks Wi-Fi first, then any active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (isWiFiActive(context)) {
            return true;
        }
        return is3GNetworkAvailable(context);
    }

    /**
     * Wi-Fi counts only when it is enabled and the connection has a nonzero IP, so Wi-Fi that is
     * switched on but not connected is rejected.
     */
    public static boolean isWiFiActive(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService("wifi");
        WifiInfo info = wifi.getConnectionInfo();
        int ipAddress = 0;
        if (info != null) {
            ipAddress = info.getIpAddress();
        }
        return (wifi.isWifiEnabled()) && (ipAddress != 0);
    }

    /**
     * Picks a provider for fine accuracy, low power and bearing; getBestProvider with false may
     * return a disabled provider. The start position falls back from that provider's last fix to
     * gps, then network, then the saved centre. With none of these, lastLocation keeps its earlier
     * value. The map is centred before updates are requested every 100 seconds or 10 metres.
     */
    private void startLocationUpdates() {
        SharedPreferences prefs = getSharedPreferences("MAP_LONLAT", 0);
        boolean hasPrevious = prefs.getBoolean("Map_IsSaved", false);

        this.locationManager = ((LocationManager) getSystemService("location"));
        Criteria criteria = new Criteria();
        criteria.setAccuracy(1);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(true);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(1);
        String provider = this.locationManager.getBestProvider(criteria, false);

        Location best = this.locationManager.getLastKnownLocation(provider);
        if (best != null) {
            this.lastLocation = best;
            this.locationOverlay.setLocation(this.lastLocation);
        } else {
            best = this.locationManager.getLastKnownLocation("gps");
            if (best != null) {
                this.lastLocation = best;
                this.locationOverlay.setLocation(this.lastLocation);
            } else {
                best = this.locationManager.getLastKnownLocation("network");
                if (best != null) {
                    this.lastLocation = best;
                    this.locationOverlay.setLocation(this.lastLocation);
                } else if (hasPrevious) {
                    double lon = prefs.getLong("MAP_LON", 0L);
                    double lat = prefs.getLong("MAP_LAT", 0L);
                    this.lastLocation.setLongitude(lon / 1000000.0D);
                    this.lastLocation.setLatitude(lat / 1000000.0D);
                }
            }
        }
        centerMapOn(this.lastLocation);
        this.locationManager.requestLocationUpdates(provider, 100000L, 10.0F, this);
    }

    /**
     * Hides the keyboard and copies the typed text into the main address label. It then returns to
     * Normal mode (196608), makes the search panel INVISIBLE (4) and shows the normal panel.
     */
    final void finishSearchInput() {
        EditText searchEdit = (EditText) findViewById(R.id.EditTextSearch);
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        searchEdit.clearFocus();
        ((TextView) findViewById(R.id.textView1)).setText(searchEdit.getText());
        this.mapFunctionMode = 196608;
        this.searchLayout.setVisibility(4);
        this.normalLayout.setVisibility(0);
    }

    final void refreshView() {
        runOnUiThread(new ShowPointOptionsRunnable(this));
    }

    /**
     * Wires the route panel buttons and fields. startEdit and endEdit are set before showRouteView
     * runs, because its first call attaches the text watchers to them.
     */
    private void initRouteViews() {
        this.directionLayout = ((RelativeLayout) findViewById(R.id.relativeLayoutDirection));
        this.directionLayout.setVisibility(0);
        this.directionLayout.setOnTouchListener(new NoTouchListener(this));

        ((Button) findViewById(R.id.ButtonStart)).setOnClickListener(new MarkStartOnMapClickListener(this));

        ((Button) findViewById(R.id.ButtonEnd)).setOnClickListener(new MarkGoalOnMapClickListener(this));

        ((Button) findViewById(R.id.exchangeInput)).setOnClickListener(new ClearRouteClickListener(this));

        this.routeCallback = new RouteCallbackListener(this);

        this.startEdit = ((EditText) findViewById(R.id.editTextStart));
        this.endEdit = ((EditText) findViewById(R.id.editTextEnd));
        showRouteView(false, false);

        ((Button) findViewById(R.id.buttonGetRoute)).setOnClickListener(new SearchRouteClickListener(this));
    }

    final void refreshOverlays() {
        runOnUiThread(new ShowOptionsDialogRunnable(this));
    }

    /**
     * Swaps the start and end location texts, field texts and types together, so each text stays
     * paired with its type. Null values swap as null.
     */
    final void swapRouteEndpoints() {
        String swap;
        if (this.startLocationText != null) {
            swap = new String(this.startLocationText);
        } else {
            swap = null;
        }
        if (this.endLocationText != null) {
            this.startLocationText = new String(this.endLocationText);
        } else {
            this.startLocationText = null;
        }
        this.endLocationText = swap;

        String tmp = new String(this.startEdit.getText().toString());
        this.startEdit.setText(this.endEdit.getText().toString());
        this.endEdit.setText(tmp);

        LocationType lt = this.startLocationType;
        this.startLocationType = this.endLocationType;
        this.endLocationType = lt;
    }

    /**
     * Needs getInstance() to be non-null. Mode 1 enables satellite, modes 2 and 3 post their own
     * runnables, and other values do nothing.
     */
    public static void setMapViewMode(int mode) {
        if (mode == 1) {
            getInstance().runOnUiThread(new EnableSatelliteRunnable());
        } else if (mode == MapViewMode_Hybird) {
            getInstance().runOnUiThread(new DisableSatelliteRunnable());
        } else if (mode == MapViewMode_Normal) {
            getInstance().runOnUiThread(new ResetMapTypeRunnable());
        }
    }

    /**
     * The map point under the centre pixel of the screen type, for example 400,240 on type 0.
     * Types without a case take half of the display metrics.
     */
    GeoPoint mapCentre() {
        int x;
        int y;
        switch (DeviceInfoLoader.screenType) {
            case 0:
                x = 400;
                y = 240;
                break;
            case 1:
                x = 427;
                y = 240;
                break;
            case 2:
                x = 480;
                y = 270;
                break;
            case 3:
                x = 640;
                y = 360;
                break;
            case 5:
                x = 960;
                y = 540;
                break;
            case 6:
                x = 897;
                y = 540;
                break;
            default:
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                x = metrics.widthPixels / 2;
                y = metrics.heightPixels / 2;
                break;
        }
        return this.mapView.getProjection().fromPixels(x, y);
    }

    /**
     * Clears the drop-pin layer, hides it with bit 0x2 and redraws, then adds one pin at the
     * screen centre and animates it. After posting message 3, it reverse geocodes the centre on
     * the calling thread and posts message 4 only when the lookup returns status 0.
     */
    public void DropOnePin() {
        this.dropPinSet = true;
        ValueHolder holder = getLayer(1);
        ((PinOverlay) holder.value).clearItems();
        hideLayers(2);
        drawMapLayer();

        GeoPoint center = mapCentre();
        // Copies the centre into a new GeoPoint for the overlay item.
        GeoPoint pinPoint = new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());

        String addressName = getString(R.string.map_droppin_tip);
        OverlayItem overlay = new OverlayItem(pinPoint, addressName, "");
        ((PinOverlay) holder.value).addItem(overlay);
        ((PinOverlay) holder.value).animatePins();

        ProgressHelper.log("message droppin case!");
        this.uiHandler.sendEmptyMessage(3);

        if (getInstance().searchReverseGeo(center)) {
            this.uiHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Builds the error dialogs: 1 for geocoding and 2 for the network, each with one dismiss
     * button and a key listener. Any other id gives a dialog with no content.
     */
    protected Dialog createDialog(int dialogId) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        switch (dialogId) {
            case 1:
                b.setTitle(R.string.STR_01_06_03_ID_25);
                b.setIcon(R.drawable.message_icon_error);
                b.setMessage(R.string.STR_01_06_03_ID_24);

                b.setPositiveButton(getResources().getString(R.string.STR_01_06_03_ID_26), new DismissDialogListener(this));

                b.setOnKeyListener(new BackKeyDismissListener(this));
                break;
            case 2:
                b.setTitle(R.string.STR_01_06_03_ID_28);
                b.setIcon(R.drawable.message_icon_error);
                b.setMessage(R.string.STR_01_06_03_ID_27);

                b.setPositiveButton(getResources().getString(R.string.STR_01_06_03_ID_29), new DismissDialogClickListener(this));

                b.setOnKeyListener(new BackKeyDialogListener(this));
                break;
            default:
                break;
        }
        return b.create();
    }

    public void changeMapMode(int mode) {
        this.mapFunctionMode = mode;
    }

    /**
     * Mode 1 animates the map to currentLocation, or posts message 8 when no position is known
     * yet. The new mode is stored in both cases.
     */
    public void changeMapOperationMode(int mode) {
        if (mode == 1) {
            if (this.currentLocation != null) {
                GeoPoint geoPoint = new GeoPoint((int) (this.currentLocation.getLatitude() * 1000000.0D), (int) (this.currentLocation.getLongitude() * 1000000.0D));

                this.mapControl.animateTo(geoPoint);
            } else {
                this.uiHandler.sendEmptyMessage(8);
            }
        }
        this.mapOperationMode = mode;
    }

    /**
     * Opens the route panel with the end field focused and fills the end with the given place. The
     * end location text is latitude,longitude in degrees, so GeoPoint(35681236, 139767125) gives
     * "35.681236,139.767125", and the type is INFO_LOCATION.
     */
    public void directionToHere(String name, GeoPoint point) {
        this.mIsSearch = false;
        showRouteView(true, true);
        showSearchView(false);
        showRouteOverview(false);
        showRouteGuide(false);
        showRouteInfo(false);

        StringBuffer routeAddress = new StringBuffer();
        routeAddress.append(point.getLatitudeE6() / 1000000.0D);
        routeAddress.append(",");
        routeAddress.append(point.getLongitudeE6() / 1000000.0D);

        this.endEdit.setText(name);
        this.endLocationType = LocationType.INFO_LOCATION;
        this.endLocationText = routeAddress.toString();
    }

    /**
     * ACTION_DOWN (0) records the touch position. ACTION_MOVE (2) switches to Moved mode when that
     * down position lies inside the map rectangle, so a drag that starts outside it leaves GPS
     * follow alone. On screen type 0 the rectangle spans y 77 to 413, so a drag from y 50 does not
     * count. Every event still goes to super.
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0:
                onMapTouchDown();
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();
                ExtScreenLog.debug("dispatchTouchEvent mapview touch down!" + motionEvent);
                break;
            case 2:
                if ((this.mapLeft <= touchX) && (touchX <= this.mapRight) &&
                        ((this.mapTop <= touchY) && (touchY <= this.mapBottom))) {
                    setMapTouch();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Replaces the single guide mark with one item at the point. It clears the layer, hides it
     * with bit 0x8 and redraws, then adds the item, sets the flag and redraws again so the layer
     * shows its new item.
     */
    public void drawGuideOverlay(GeoPoint geoPoint) {
        ValueHolder holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(3)));
        ((SingleItemOverlay) holder.value).clearItems();

        hideLayers(8);
        drawMapLayer();

        OverlayItem overlay = new OverlayItem(geoPoint, "", "");
        ((SingleItemOverlay) holder.value).addItem(overlay);
        holder.loaded = true;

        setLayerDrawFlag(8);
        drawMapLayer();
    }

    /**
     * Rebuilds the MapView overlay list from scratch, adding each loaded holder from the highest
     * index down to 0. MapView draws overlays in list order, so lower indices end up above higher
     * ones. Any flag change takes effect only after this call.
     */
    public void drawMapLayer() {
        List list = this.mapView.getOverlays();
        list.clear();
        for (int i = ZoomLevels.level - 1; i >= 0; i--) {
            ValueHolder holder = (ValueHolder) this.overlayMap.get(String.valueOf(i));
            if ((holder != null) && (holder.loaded)) {
                list.add((Overlay) holder.value);
            }
        }
        this.mapView.invalidate();
    }

    public void finish() {
        super.finish();
    }

    public Location getCurrentLocation() {
        return this.currentLocation;
    }

    /**
     * Converts the centre of the drop-pin layer from E6 to degrees in a new gps Location. Returns
     * null until a pin has been dropped.
     */
    public Location getDropPinLocation() {
        if (!this.dropPinSet) {
            return null;
        }
        ValueHolder holder = getLayer(1);
        Location location = new Location("gps");
        GeoPoint center = ((PinOverlay) holder.value).getCenter();
        location.setLatitude(center.getLatitudeE6() / 1000000.0D);
        location.setLongitude(center.getLongitudeE6() / 1000000.0D);
        return location;
    }

    public int getMapFunctionMode() {
        return this.mapFunctionMode;
    }

    public MapActivityHolder getRearchListener() {
        return this.searchListener;
    }

    /**
     * Returns null when there are no routes. An mRouteIndex past the end falls back to the first
     * route.
     */
    public Route getRouteResult() {
        if (this.routeResults.size() <= 0) {
            return null;
        }
        return (this.mRouteIndex >= this.routeResults.size()) ? (Route) this.routeResults.get(0) : (Route) this.routeResults.get(this.mRouteIndex);
    }

    public ArrayList getSearchResult() {
        return this.searchResults;
    }

    /**
     * Reads the state of the zoom-in button, whereas zoom out is derived by comparing the zoom
     * level with zoomMin.
     */
    public boolean getZoomInControlEnabled() {
        return ((Button) findViewById(R.id.buttonZoomIn)).isEnabled();
    }

    public boolean getZoomOutControlEnabled() {
        return this.mapView.getZoomLevel() > this.zoomMin;
    }

    /**
     * Skips the move when either coordinate is exactly 0.0, so points on the equator or the prime
     * meridian are never reached.
     */
    public void gotoMapPosition(double latitude, double longitude) {
        if ((latitude != 0.0D) && (longitude != 0.0D)) {
            GeoPoint geoPoint = new GeoPoint((int) (latitude * 1000000.0D), (int) (longitude * 1000000.0D));
            this.mapControl.animateTo(geoPoint);
        }
    }

    /**
     * Shows guidance node mIndex. For an index in range, it zooms to the step's points in node
     * mode, centred on the first point, which also draws the guide mark. It then shows the
     * instruction, the distance and the count. Index -1 shows the route start address and an index
     * equal to the step count shows the end address, both from the first route in
     * DirectionsFetcher.routes. The text and end cases read mGuidenceIndex, so callers pass that
     * value.
     */
    public void guideToNode(int mIndex) {
        ArrayList steps = ((Route) this.routeResults.get(this.mRouteIndex)).getSteps();
        if ((mIndex >= 0) && (mIndex < steps.size())) {
            zoomInBounds(true, ((RouteStep) steps.get(mIndex)).getPoints(), 1);

            ExtScreenLog.debug("guideToNode ZOOM:");

            this.mapView.invalidate();

            // The instructions are HTML. Of the rendered text, only the part before the first line
            // break is kept, so "A\nB" gives "A".
            String text = Html.fromHtml(((RouteStep) steps.get(this.mGuidenceIndex)).getInstructions()).toString();

            int suffixIndex = text.indexOf("\n");
            if (suffixIndex != -1) {
                text = text.substring(0, suffixIndex);
            }
            String distance = ((RouteStep) steps.get(this.mGuidenceIndex)).getDistanceText();

            setGuideRouteString(text, distance);

            setGuideCount(this.mGuidenceIndex + 1, steps.size());
        }
        // Before step 0 the start of the route is shown, so only Next is enabled.
        if (this.mGuidenceIndex < 0) {
            this.prevGuideButton.setBackgroundResource(R.drawable.button_pre_bg);
            this.prevGuideButton.setEnabled(false);

            this.nextGuideButton.setBackgroundResource(R.drawable.button_next_bg);
            this.nextGuideButton.setEnabled(true);

            setGuideString(((Route) DirectionsFetcher.routes.get(0)).getStartAddress());

            GeoPoint geoPoint = new GeoPoint((int) (((Route) DirectionsFetcher.routes.get(0)).getStartLocation().getLat() * 1000000.0D), (int) (((Route) DirectionsFetcher.routes.get(0)).getStartLocation().getLng() * 1000000.0D));

            drawGuideOverlay(geoPoint);
            this.mapControl.animateTo(geoPoint);
        } else if (this.mGuidenceIndex == steps.size()) {
            this.prevGuideButton.setBackgroundResource(R.drawable.button_pre_bg);
            this.prevGuideButton.setEnabled(true);

            this.nextGuideButton.setBackgroundResource(R.drawable.button_next_bg);
            this.nextGuideButton.setEnabled(false);

            setGuideString(((Route) DirectionsFetcher.routes.get(0)).getEndAddress());

            GeoPoint geoPoint = new GeoPoint((int) (((Route) DirectionsFetcher.routes.get(0)).getEndLocation().getLat() * 1000000.0D), (int) (((Route) DirectionsFetcher.routes.get(0)).getEndLocation().getLng() * 1000000.0D));

            drawGuideOverlay(geoPoint);

            this.mapControl.animateTo(geoPoint);
        } else {
            this.prevGuideButton.setBackgroundResource(R.drawable.button_pre_bg);
            this.prevGuideButton.setEnabled(true);

            this.nextGuideButton.setBackgroundResource(R.drawable.button_next_bg);
            this.nextGuideButton.setEnabled(true);
        }
    }

    public boolean hasDropPin() {
        return this.dropPinSet;
    }

    public void hideBubbleView() {
        this.bubbleView.setVisibility(4);
        this.bubbleView.setItem(null);
    }

    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Takes positions from the external AAM2 source only while device GPS is not in use. The
     * Location is created on first use and then updated in place, and the overlay always follows
     * it. The map centre follows only after the first fix under 50 metres and while in GPS-follow
     * mode.
     */
    public void onAAM2ReceiveLocationInfo(jp.selvedex.ce.aam2.AAM2Kit.AAM2GeoPoint inLoc) {
        if (!this.usingDeviceGps) {
            if (this.currentLocation == null) {
                this.currentLocation = new Location("gps");
            }
            if (inLoc != null) {
                applyLocationInfo(this.currentLocation, inLoc);
                this.locationOverlay.setLocation(this.currentLocation);
                if ((!this.locationFixed) && (this.currentLocation.getAccuracy() < 50.0F)) {
                    this.locationFixed = true;
                }
                if ((this.locationFixed) && (this.mapOperationMode == 1)) {
                    GeoPoint geoPoint = new GeoPoint((int) (inLoc.getLatitude() * 1000000.0D), (int) (inLoc.getLongitude() * 1000000.0D));
                    this.mapControl.setCenter(geoPoint);
                }
            }
        }
    }

    /**
     * Sets up the screen in a fixed order. First come the layout and touch rectangle for the
     * screen type, then the panels, the map view, the location overlay and the controller.
     * restoreSavedLocation follows, which needs those, then the drawables, zoom, listeners and
     * instance, and finally the layers, which need the drawables, tap listener and app context.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppRadiaoLauncherApp app = (AppRadiaoLauncherApp) getApplicationContext();
        app.registerActivity(this);

        // Padding of 150 dp in pixels; for example, a density of 2.0 gives 300.
        this.mapPadding = ((int) (DisplayUtils.getDensity(this) * 150.0F));

        this.lastLocation = new Location("gps");
        this.lastLocation.setLatitude(0.0D);
        this.lastLocation.setLongitude(0.0D);

        // Each screen type has its own layout and its own rectangle in which a drag counts as
        // moving the map; type 0, for example, counts x from 0 to 800 and y from 77 to 413.
        if (DeviceInfoLoader.screenType == 0) {
            setContentView(R.layout.map_main_480_800);

            this.mapLeft = 0;
            this.mapRight = 800;
            this.mapTop = 77;
            this.mapBottom = 413;
        } else if (2 == DeviceInfoLoader.screenType) {
            setContentView(R.layout.map_main_540_960);

            this.mapLeft = 0;
            this.mapRight = 960;
            this.mapTop = 87;
            this.mapBottom = 885;
        } else if (3 == DeviceInfoLoader.screenType) {
            setContentView(R.layout.map_main_720_1280);

            this.mapLeft = 0;
            this.mapRight = 1280;
            this.mapTop = 115;
            this.mapBottom = 1180;
        } else if (4 == DeviceInfoLoader.screenType) {
            setContentView(R.layout.map_main_720_1184);

            this.mapLeft = 0;
            this.mapRight = 1280;
            this.mapTop = 115;
            this.mapBottom = 1180;
        } else if (5 == DeviceInfoLoader.screenType) {
            setContentView(R.layout.map_main_1080_1920);

            this.mapLeft = 0;
            this.mapRight = 1920;
            this.mapTop = 174;
            this.mapBottom = 1746;
        } else if (6 == DeviceInfoLoader.screenType) {
            setContentView(R.layout.map_main_1794);

            this.mapLeft = 0;
            this.mapRight = 1794;
            this.mapTop = 174;
            this.mapBottom = 1620;
        } else {
            // For any other type, the right edge is the display height in pixels and 57.5 dp is
            // cut from both the top and the bottom.
            setContentView(R.layout.map_main_1440_2560);
            DisplayMetrics metrics = new DisplayMetrics();
            metrics = getResources().getDisplayMetrics();
            int height = metrics.heightPixels;
            this.mapLeft = 0;
            this.mapRight = height;
            this.mapTop = DisplayUtils.dpToPx(this, 57.5F);
            this.mapBottom = (height - DisplayUtils.dpToPx(this, 57.5F));
        }

        this.searchListener = new MapActivityHolder(this);
        this.layerListener = new MapActivityRef(this);

        this.normalLayout = ((RelativeLayout) findViewById(R.id.relativeLayoutNomal));

        this.normalLayout.setOnTouchListener(new MapTouchBlocker(this));

        this.searchLayout = ((LinearLayout) findViewById(R.id.relativeLayoutSrch));

        this.searchLayout.setOnTouchListener(new MapTouchBlocker2(this));

        initRouteViews();

        ((RelativeLayout) findViewById(R.id.RelativeLayoutGuideInfo)).setOnTouchListener(new MapTouchConsumer(this));

        this.normalLayout.setVisibility(4);
        this.searchLayout.setVisibility(4);
        setZoomButtonsVisible(true);
        this.mapView = ((MapView) findViewById(R.id.mapview));
        // Created here and reused by initLayers for layer 6, so it exists before
        // restoreSavedLocation can write to it.
        this.locationOverlay = new CurrentLocationOverlay(this, this.mapView);
        this.mapControl = this.mapView.getController();

        // 0 requests landscape orientation.
        setRequestedOrientation(0);

        // Needs lastLocation, locationOverlay and mapControl, all of which are set above.
        restoreSavedLocation();

        this.searchPinDrawable = getResources().getDrawable(R.drawable.search_pin);
        this.placeMarkDrawable = getResources().getDrawable(R.drawable.place_mark);
        this.startPinDrawable = getResources().getDrawable(R.drawable.place_mark_start);
        this.goalPinDrawable = getResources().getDrawable(R.drawable.place_mark_goal);

        // mapTypeMode starts at 3, so the first item (0) is checked unless the mode is already
        // satellite.
        int checkItem = this.mapTypeMode == 1 ? 1 : 0;
        this.optionsDialog = new AlertDialog.Builder(this).setTitle(R.string.STR_01_03_09_ID_01).setSingleChoiceItems(R.array.select_dialog_items2, checkItem, new MapModeDialogListener(this)).setNegativeButton(R.string.STR_01_03_09_ID_04, new DismissDialogListener2(this)).create();

        this.mapView.setBuiltInZoomControls(false);
        this.mapView.setEnabled(true);
        this.mapView.setClickable(true);

        this.mapView.setSatellite(false);

        // Zoom saved by onPause. 0 means nothing was saved, so the map opens at 17.
        SharedPreferences prefs = getSharedPreferences("MAP_SCALE", 0);
        int scale = prefs.getInt("MAP_SCALE", 0);
        if (scale == 0) {
            scale = 17;
        }
        this.mapControl.setZoom(scale);
        setZoomControlEnabled();

        EditText androidEdit = (EditText) findViewById(R.id.androidEdit);
        this.mainAddressView = ((TextView) findViewById(R.id.textView1));
        // isForCES builds show the editable field instead of the address label.
        if (!getResources().getBoolean(R.bool.isForCES)) {
            this.mainAddressView.setVisibility(0);
            androidEdit.setVisibility(4);
        } else {
            this.mainAddressView.setVisibility(4);
            androidEdit.setVisibility(0);
        }
        this.mainAddressView.addTextChangedListener(new MainSearchTextWatcher(this));

        this.currentLocButton = ((Button) findViewById(R.id.buttonCurrentLoc));
        this.currentLocButton.setOnClickListener(new LocationButtonClickListener(this));
        ((Button) findViewById(R.id.buttonMapMode)).setOnClickListener(new ShowDialogClickListener(this));
        ((ImageButton) findViewById(R.id.drop_pin_btn)).setOnClickListener(new MapMenuClickListener(this));

        EditText searchEdit = (EditText) findViewById(R.id.EditTextSearch);
        // 3 is the IME search action.
        searchEdit.setImeOptions(3);
        searchEdit.setOnEditorActionListener(new MainSearchEditorListener(this, searchEdit));

        searchEdit.addTextChangedListener(new SearchTextWatcher2(this));

        searchEdit.setOnClickListener(new PanelBackListener(this));

        this.mainAddressView.setOnClickListener(new ShowSearchListener(this));
        // Published here, before initLayers and the rest of the setup, so static callers can reach
        // this activity from this point on.
        instance = this;

        // The tap listener must exist before initLayers, which attaches it to the pin layers.
        this.tapListener = new OverlayTapListener(this);

        this.bubbleView = new MapBubbleItemView(this);
        this.bubbleView.setVisibility(8);
        this.bubbleView.setPadding(0, 0, 5, 100);
        this.bubbleView.setActionListener(new PinInfoClickListener(this));
        this.bubbleView.setVisibilityListener(new PinInfoNoOpListener(this));
        this.mapView.addView(this.bubbleView);

        this.appContext = getApplicationContext();

        initLayers();
        // Flag 1 matches no layer bit, so only layer 0 is forced on. Layer 6 is already loaded, so
        // the first draw shows the gesture and location layers.
        setLayerDrawFlag(1);
        drawMapLayer();

        // Starts at the last position known to PioneerKitDispatcher, if there is one, before the
        // first callback arrives.
        GeoPoint2 info = PioneerKitDispatcher.getLocationInfo();
        if (info != null) {
            this.currentLocation = new Location("gps");
            applyLocationInfo(this.currentLocation, info);

            GeoPoint geoPoint = new GeoPoint((int) (info.getLatitude() * 1000000.0D), (int) (info.getLongitude() * 1000000.0D));

            this.mapControl.setCenter(geoPoint);
        }

        this.uiHandler.sendEmptyMessage(5);

        // History store opened here and closed in onDestroy. showSearchView and showRouteView
        // close and reopen it.
        this.searchDbHelper = new SearchHistoryStore(this.appContext);
        this.searchDbHelper.open();

        this.listButton = ((Button) findViewById(R.id.buttonList));
        this.listButton.setVisibility(8);
        this.listButton.setOnClickListener(new RouteListOpenListener(this));

        this.searchListImage = ((ImageView) findViewById(R.id.imageViewSearchList));
        this.searchListImage.setVisibility(8);
        this.routeListImage = ((ImageView) findViewById(R.id.imageViewRouteList));
        this.routeListImage.setVisibility(8);

        this.prevGuideButton = ((Button) findViewById(R.id.preGp));
        this.prevGuideButton.setVisibility(8);
        this.prevGuideButton.setOnClickListener(new ActionButtonListener(this));

        this.preImage = ((ImageView) findViewById(R.id.imageViewPre));
        this.nextImage = ((ImageView) findViewById(R.id.imageViewNext));
        this.preImage.setVisibility(8);
        this.nextImage.setVisibility(8);

        this.nextGuideButton = ((Button) findViewById(R.id.nextGp));
        this.nextGuideButton.setVisibility(8);
        this.nextGuideButton.setOnClickListener(new SecondActionButtonListener(this));

        this.searchListButton = ((Button) findViewById(R.id.buttonSearchList));
        this.searchListButton.setVisibility(8);
        this.searchListButton.setOnClickListener(new SearchListOpenListener(this));

        this.guideInfoLayout = ((RelativeLayout) findViewById(R.id.RelativeLayoutGuideInfo));
        this.guideInfoLayout.setVisibility(8);
        this.guideInfoLayout.setOnClickListener(new PlaceholderClickListener(this));

        this.routeOverviewLayout = ((RelativeLayout) findViewById(R.id.routeOverview));
        this.routeOverviewLayout.setOnTouchListener(new TouchConsumeListener(this));

        this.startGuideButton = ((Button) findViewById(R.id.startGuide));
        this.startGuideButton.setOnClickListener(new ResetRouteClickListener(this));

        this.startGuideButton.setVisibility(8);

        this.routeOverviewBar = ((RelativeLayout) findViewById(R.id.routeOverview));

        this.overviewText = ((TextView) findViewById(R.id.direction_overview));

        this.guideText = ((TextView) findViewById(R.id.direction_Guide));
        this.routeOverviewBar.setVisibility(8);
        this.guideText.setVisibility(8);

        Button zoomOut = (Button) findViewById(R.id.buttonZoomOut);

        Button zoomIn = (Button) findViewById(R.id.buttonZoomIn);
        zoomOut.setOnClickListener(new ZoomOutClickListener(this));
        zoomIn.setOnClickListener(new ZoomInClickListener(this));

        EditText androidEdit2 = (EditText) findViewById(R.id.EditTextSearch);
        findViewById(R.id.voice_main_map_edittextsearch_image_button_show).setVisibility(0);

        findViewById(R.id.voice_main_map_edittextsearch_image_button_show).setOnClickListener(new SearchClickListener(this, androidEdit2, searchEdit));

        findViewById(R.id.voice_main_map_edittextsearch_image_button_error).setOnClickListener(new ClearTextClickListener(this, androidEdit2));

        findViewById(R.id.voice_main_map_androidedit_image_button_show).setVisibility(0);

        findViewById(R.id.voice_main_map_androidedit_image_button_show).setOnClickListener(new StartSearchClickListener(this, androidEdit2));

        findViewById(R.id.voice_main_map_androidedit_image_button_error).setOnClickListener(new ClearStartFieldsClickListener(this, androidEdit2));

        EditText androidEdit3 = (EditText) findViewById(R.id.editTextStart);
        // The show button is made visible only when the clear button is GONE (8), so only one of
        // the two appears.
        if (8 == findViewById(R.id.voice_main_map_edittextstart_image_button_error).getVisibility()) {
            findViewById(R.id.voice_main_map_edittextstart_image_button_show).setVisibility(0);
        }
        findViewById(R.id.voice_main_map_edittextstart_image_button_show).setOnClickListener(new FocusStartTextClickListener(this, androidEdit3));

        findViewById(R.id.voice_main_map_edittextstart_image_button_error).setOnClickListener(new ClearEndTextClickListener(this, androidEdit3));

        EditText androidEdit4 = (EditText) findViewById(R.id.editTextEnd);
        if (8 == findViewById(R.id.voice_main_map_edittextend_image_button_error).getVisibility()) {
            findViewById(R.id.voice_main_map_edittextend_image_button_show).setVisibility(0);
        }
        findViewById(R.id.voice_main_map_edittextend_image_button_show).setOnClickListener(new FocusEndTextClickListener(this, androidEdit4));

        findViewById(R.id.voice_main_map_edittextend_image_button_error).setOnClickListener(new ClearStartTextClickListener(this, androidEdit4));

        // A route request passed in the "addressForMap" extra runs last, after the views, the
        // position source and the layers exist.
        String startAddress = getIntent().getStringExtra("addressForMap");
        if (startAddress != null) {
            searchRouteAddress(startAddress);
        }
    }

    /**
     * Every id, including unknown ones, is built by createDialog.
     */
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog;
        switch (dialogId) {
            case 1:
                dialog = createDialog(1);
                break;
            case 2:
                dialog = createDialog(2);
                break;
            default:
                dialog = createDialog(dialogId);
                break;
        }
        return dialog;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, SEARCH_MENU, 0, R.string.map_menu_search);
        menu.add(0, DIRECTION_MENU, 0, R.string.map_menu_route);
        menu.add(0, CLEAR_MAP_MENU, 0, R.string.map_menu_clear);
        return true;
    }

    /**
     * Clears the static instance only while it still refers to this activity, so a newer instance
     * is kept. Then it closes the suggestion cursor and the history store, stops location updates,
     * and unregisters from the app and from voice recognition.
     */
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        if (this.suggestionCursor != null) {
            this.suggestionCursor.close();
        }
        if (this.searchDbHelper != null) {
            this.searchDbHelper.closeCursor();
            this.searchDbHelper.closeDatabase();
        }
        stopLocationUpdates();

        AppRadiaoLauncherApp app = (AppRadiaoLauncherApp) getApplicationContext();
        app.unregisterActivity(this);
        VoiceRecognitionManager.getInstance().stopVoiceRecognizer(this);
        super.onDestroy();
    }

    /**
     * GPS_EVENT_STARTED (1) requests gps updates every second with no minimum distance, and
     * GPS_EVENT_STOPPED (2) removes them.
     */
    public void onGpsStatusChanged(int event) {
        switch (event) {
            case 1:
                this.locationManager = ((LocationManager) getSystemService("location"));

                this.locationManager.requestLocationUpdates("gps", 1000L, 0.0F, this);
                break;
            case 2:
                this.locationManager.removeUpdates(this);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the back key (4) by panel. A visible route suggestion list is closed first; closing
     * the start list consumes the key only when the list has items, while closing the end list
     * always consumes it. After that, Direction_Overview (262144) returns to route entry in Normal
     * mode or brings an open route list to the front. Info (327680) brings an open pin-info screen
     * to the front, Search (65536) goes back to Info or Normal, and any other mode finishes the
     * activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            if (this.directionLayout.getVisibility() == 0) {
                ListView startSuggestionList = (ListView) findViewById(R.id.listViewStartSuggestion);

                ListView endSuggestionList = (ListView) findViewById(R.id.listViewEndSuggestion);
                if (startSuggestionList.getVisibility() == 0) {
                    startSuggestionList.setVisibility(8);
                    if (this.startSuggestionAdapter.getCount() != 0) {
                        return true;
                    }
                } else if (endSuggestionList.getVisibility() == 0) {
                    endSuggestionList.setVisibility(8);
                    return this.endSuggestionAdapter.getCount() != 0 ? true : true;
                }
            }
            if (this.mapFunctionMode == 262144) {
                if (MapRouteListActivity.getInstance() == null) {
                    this.mapFunctionMode = 196608;
                    showRouteView(true, false);
                    showRouteOverview(false);
                    showRouteInfo(false);
                    return true;
                }
                Intent intent = new Intent();
                intent.setClass(this, MapRouteListActivity.class);
                // 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, so the existing screen is brought
                // forward.
                intent.addFlags(131072);
                startActivity(intent);
            } else if (this.mapFunctionMode == 327680) {
                if (MapPinInfoActivity.getInstance() != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, MapPinInfoActivity.class);
                    intent.addFlags(131072);
                    startActivity(intent);
                }
            } else if (this.mapFunctionMode != 65536) {
                finish();
            } else {
                if (MapPinInfoActivity.getInstance() != null) {
                    this.mapFunctionMode = 327680;
                } else {
                    this.mapFunctionMode = 196608;
                }
                this.searchLayout.setVisibility(4);
                this.normalLayout.setVisibility(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In isForCES builds only the bearing is taken, and it goes onto lastLocation. Otherwise the
     * fix becomes currentLocation. After the first fix under 50 metres and while in follow mode,
     * the map animates to each fix and the current-location button is disabled.
     */
    public void onLocationChanged(Location location) {
        if (getApplicationContext().getResources().getBoolean(R.bool.isForCES)) {
            this.lastLocation.setBearing(location.getBearing());
            this.locationOverlay.setLocation(this.lastLocation);
        } else {
            this.currentLocation = location;
            if ((!this.locationFixed) && (this.currentLocation.getAccuracy() < 50.0F)) {
                this.locationFixed = true;
            }
            if ((this.locationFixed) && (this.mapOperationMode == 1)) {
                GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1000000.0D), (int) (location.getLongitude() * 1000000.0D));

                this.mapControl.animateTo(point);
                this.locationOverlay.setLocation(location);
                this.currentLocButton.setEnabled(false);
            }
        }
    }

    /**
     * Item 1 opens search (lastMode 0, Search mode) and item 2 opens route entry (lastMode 1,
     * Normal mode). Item 3 clears the pins, the route and the guide mark. Each item closes the
     * route list, search list and pin-info screens when they are open.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                this.mIsSearch = true;
                this.lastMode = 0;
                showSearchView(true);
                showRouteView(false, false);
                if (MapRouteListActivity.getInstance() != null) {
                    MapRouteListActivity.getInstance().finish();
                }
                if (searchlistActivity.getInstance() != null) {
                    searchlistActivity.getInstance().finish();
                }
                if (MapPinInfoActivity.getInstance() != null) {
                    MapPinInfoActivity.getInstance().finish();
                }
                this.mapFunctionMode = 65536;

                return true;
            case 2:
                this.lastMode = 1;
                this.mIsSearch = false;
                showRouteView(true, true);
                showSearchView(false);
                showRouteOverview(false);
                showRouteGuide(false);
                showRouteInfo(false);
                if (MapRouteListActivity.getInstance() != null) {
                    MapRouteListActivity.getInstance().finish();
                }
                if (searchlistActivity.getInstance() != null) {
                    searchlistActivity.getInstance().finish();
                }
                if (MapPinInfoActivity.getInstance() != null) {
                    MapPinInfoActivity.getInstance().finish();
                }
                this.mapFunctionMode = 196608;

                return true;
            // Empties the search and drop-pin layers and the bubble first, then the start, goal,
            // route and guide layers.
            case 3:
                ((PinOverlay) getLayer(2).value).clearItems();
                hideLayers(2);

                ((PinOverlay) getLayer(1).value).clearItems();
                hideLayers(2);

                this.bubbleView.setVisibility(4);
                this.bubbleView.setItem(null);

                ValueHolder startHolder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(4)));

                ((PinOverlay) startHolder.value).clearItems();
                startHolder.loaded = false;

                hideLayers(4);

                ValueHolder endHolder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(5)));

                ((PinOverlay) endHolder.value).clearItems();
                endHolder.loaded = false;

                hideLayers(128);

                ValueHolder routeHolder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(7)));

                // The route overlay is handed this same list right after, so the cleared list
                // empties what it shows.
                this.routeResults.clear();

                ((RouteOverlay) routeHolder.value).setRoutes(this.routeResults);

                routeHolder.loaded = false;
                drawMapLayer();

                this.dropPinSet = false;

                showRouteInfo(false);
                showRouteOverview(false);
                setParkingInfoVisible(false);

                ValueHolder guideHolder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(3)));

                ((SingleItemOverlay) guideHolder.value).clearItems();
                guideHolder.loaded = false;

                hideLayers(8);
                drawMapLayer();

                setSearchListVisible(false);
                setRouteListVisible(false);

                if (MapRouteListActivity.getInstance() != null) {
                    MapRouteListActivity.getInstance().finish();
                }
                if (searchlistActivity.getInstance() != null) {
                    searchlistActivity.getInstance().finish();
                }
                if (MapPinInfoActivity.getInstance() != null) {
                    MapPinInfoActivity.getInstance().finish();
                }
                // Returns to the panel of the last menu choice: the normal panel after search, or
                // route entry after directions.
                if (this.lastMode == 0) {
                    this.searchLayout.setVisibility(4);
                    this.normalLayout.setVisibility(0);
                    showRouteView(false, false);
                } else {
                    showSearchView(false);
                    showRouteView(true, false);
                }
                this.routeActive = false;

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Saves the zoom level, lastMode and the map centre for the next start. Longitude and latitude
     * are stored as E6 longs under "MAP_LONLAT". The centre pixel depends on the screen type;
     * types without a case use half of the display metrics.
     */
    protected void onPause() {
        super.onPause();

        // Undoes the registrations made in onResume, and stops voice recognition, any directions
        // fetch and the progress dialog.
        PioneerKitDispatcher.getInstance().clearMapActivityAlt();
        AdvancedAppModeManager.getInstance().clearNavigationMapActivity();

        VoiceRecognitionManager.getInstance().stopVoiceRecognizer(this);

        DirectionsFetcher.getInstance().cancel();
        DirectionsFetcher.getInstance().reset();

        ProgressHelper.dismissProgress();

        // Marks the map as no longer on top; onResume sets the flag back to true.
        SharedPreferences topPrefs = getSharedPreferences("AndroidStyleMainMapActivity.TopIsMap", 0);

        SharedPreferences.Editor editor = topPrefs.edit();
        editor.putBoolean("TopIsMap", false);
        editor.apply();

        SharedPreferences prefs = getSharedPreferences("MAP_SCALE", 0);
        prefs.edit().putInt("MAP_SCALE", this.mapView.getZoomLevel()).apply();
        prefs = getSharedPreferences("MAP_TYPE", 0);
        prefs.edit().putInt("Map_LastType", this.lastMode).apply();
        // The centre saved here is read back by restoreSavedLocation and startLocationUpdates on
        // the next start.
        GeoPoint point = mapCentre();

        prefs = getSharedPreferences("MAP_LONLAT", 0);
        prefs.edit().putBoolean("Map_IsSaved", true).apply();
        prefs.edit().putLong("MAP_LON", point.getLongitudeE6()).apply();
        prefs.edit().putLong("MAP_LAT", point.getLatitudeE6()).apply();
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    /**
     * Same handling as onAAM2ReceiveLocationInfo, applied to GeoPoint2 positions.
     */
    public void onReceiveLocationInfo(GeoPoint2 inLoc) {
        if (!this.usingDeviceGps) {
            if (this.currentLocation == null) {
                this.currentLocation = new Location("gps");
            }
            if (inLoc != null) {
                applyLocationInfo(this.currentLocation, inLoc);

                this.locationOverlay.setLocation(this.currentLocation);

                if ((!this.locationFixed) && (this.currentLocation.getAccuracy() < 50.0F)) {
                    this.locationFixed = true;
                }
                if ((this.locationFixed) && (this.mapOperationMode == 1)) {
                    GeoPoint point = new GeoPoint((int) (inLoc.getLatitude() * 1000000.0D), (int) (inLoc.getLongitude() * 1000000.0D));
                    this.mapControl.setCenter(point);
                }
            }
        }
    }

    /**
     * When status is false and no known navi type is set, it replaces any open caution dialog with
     * a new one. That dialog's button runs StartMainActivityListener and its key listener is
     * BackKeyConsumeListener. Status true dismisses the dialog and drops it.
     */
    public void onReceiveParkingInfo(boolean status) {
        boolean acc_on = NaviTypeUtils.isKnownNaviType();
        if (!status) {
            if (!acc_on) {
                if (this.parkingDialog != null) {
                    this.parkingDialog.dismiss();
                }
                this.parkingDialog = new AlertDialog.Builder(this).setIcon(R.drawable.message_icon_caution).setTitle(R.string.STR_01_03_01_ID_05).setMessage(R.string.STR_01_03_01_ID_06).setPositiveButton(R.string.STR_01_03_01_ID_07, new StartMainActivityListener(this)).create();

                this.parkingDialog.setOnKeyListener(new BackKeyConsumeListener(this));
                this.parkingDialog.show();
            }
        } else if (this.parkingDialog != null) {
            this.parkingDialog.dismiss();
            this.parkingDialog = null;
        }
    }

    public void onReceiveVRReply(int outgoingCall, int outgoingMessage) {
        VoiceRecognitionManager.getInstance().onReceiveVRReply(outgoingCall, outgoingMessage);
    }

    public void onReceiveVRStateInfo(boolean isVR_on) {
        VoiceRecognitionManager.getInstance().onReceiveVRStateInfo(isVR_on);
    }

    public void onReceiveVRTerminate() {
        VoiceRecognitionManager.getInstance().onReceiveVRTerminate2();
    }

    /**
     * 1024 is FLAG_FULLSCREEN and is set while a device is connected. If this is not a third-party
     * build, the debug home flag is not set, the status is 0 and no device is connected, the
     * screen goes to GateWayConnect and finishes. Otherwise it marks itself on top and registers
     * with the dispatchers that onPause clears.
     */
    protected void onResume() {
        super.onResume();
        if (DeviceBridge.isDeviceConnected()) {
            getWindow().addFlags(1024);
        } else {
            getWindow().clearFlags(1024);
        }
        if ((!getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty)) && (!App_Debug_MainMenu.isToLauncherHome()) && (DeviceBridge.getCurrentStatus() == 0) && (!DeviceBridge.isDeviceConnected())) {
            Intent intent = new Intent();
            intent.setClass(this, GateWayConnect.class);
            // 67108864 is FLAG_ACTIVITY_CLEAR_TOP.
            intent.addFlags(67108864);
            startActivity(intent);
            finish();
        } else {
            SharedPreferences topPrefs = getSharedPreferences("AndroidStyleMainMapActivity.TopIsMap", 0);

            SharedPreferences.Editor editor = topPrefs.edit();
            editor.putBoolean("TopIsMap", true);
            editor.apply();

            PioneerKitDispatcher.getInstance().setMapActivityAlt(this);
            AdvancedAppModeManager.getInstance().setNavigationMapActivity(this);

            VoiceRecognitionManager.getInstance().initResource(this);
        }
    }

    /**
     * Stops device updates and marks them off, then registers again. restoreSavedLocation restarts
     * device updates only when DeviceBridge.getCurrentValue() is 0.
     */
    public void onStartAdvancedAppMode(AdvancedAppModeInfo car) {
        this.locationManager = ((LocationManager) getSystemService("location"));

        this.locationManager.removeUpdates(this);
        this.usingDeviceGps = false;

        restoreSavedLocation();
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onStopAdvancedAppMode() {
        stopLocationUpdates();
    }

    /**
     * Event 4 aborts network work: it disconnects the last HTTP connection and cancels the
     * directions request.
     */
    public void progressEventCallback(int eventId) {
        switch (eventId) {
            case 4:
                if (this.httpConnection != null) {
                    this.httpConnection.disconnect();
                }
                DirectionsFetcher.getInstance().cancel();
                break;
        }
    }

    /**
     * Removes trailing space characters only: "abc  " gives "abc" and "a b" stays as it is. Null,
     * empty or all-space input gives "". Tabs and other whitespace are kept.
     */
    public String rightTrim(String src) {
        if ((src == null) || (src.equals(""))) {
            return "";
        }
        for (; src.lastIndexOf(" ") == src.length() - 1; src = src.substring(0, src.length() - 1)) {
            if (src.equals(" ")) {
                return "";
            }
        }
        return src;
    }

    /**
     * Opens the search panel and fills the search field; showSearchView also switches to Search
     * mode.
     */
    public void setCurrentAddress(String address) {
        showSearchView(true);
        EditText edit = (EditText) findViewById(R.id.EditTextSearch);

        edit.setText(address);
    }

    /**
     * Writes into the start or end route field, chosen by startFieldSelected, and moves the caret
     * to the end. With a point, the location text becomes latitude,longitude in degrees. Without
     * one, only the type changes and the earlier location text stays.
     */
    public void setCurrentAddress(String destination, LocationType type, GeoPoint location) {
        if (location == null) {
            if (startFieldSelected) {
                this.startEdit.setText(destination);
                this.startLocationType = type;

                Editable edit = this.startEdit.getText();
                Selection.setSelection(edit, edit.length());
            } else {
                this.endEdit.setText(destination);
                this.endLocationType = type;

                Editable edit = this.endEdit.getText();
                Selection.setSelection(edit, edit.length());
            }
        } else {
            StringBuffer routeAddress = new StringBuffer();
            routeAddress.append(location.getLatitudeE6() / 1000000.0D);
            routeAddress.append(",");
            routeAddress.append(location.getLongitudeE6() / 1000000.0D);
            if (startFieldSelected) {
                this.startEdit.setText(destination);
                this.startLocationType = type;
                this.startLocationText = routeAddress.toString();

                Editable edit = this.startEdit.getText();
                Selection.setSelection(edit, edit.length());
            } else {
                this.endEdit.setText(destination);
                this.endLocationType = type;
                this.endLocationText = routeAddress.toString();

                Editable edit = this.endEdit.getText();
                Selection.setSelection(edit, edit.length());
            }
        }
    }

    /**
     * Contact entries store the phone value as the location text, with type INFO_CONTACT.
     */
    public void setCurrentAddressForContacts(String phone, String text) {
        if (startFieldSelected) {
            this.startEdit.setText(text);
            this.startLocationType = LocationType.INFO_CONTACT;

            this.startLocationText = phone;

            Editable editable = this.startEdit.getText();
            Selection.setSelection(editable, editable.length());
        } else {
            this.endEdit.setText(text);
            this.endLocationType = LocationType.INFO_CONTACT;
            this.endLocationText = phone.toString();

            Editable editable = this.endEdit.getText();
            Selection.setSelection(editable, editable.length());
        }
    }

    /**
     * Builds the count as current, a space, a label from a string resource, a space and total; 3
     * and 12 give "3 label 12".
     */
    public void setGuideCount(int current, int total) {
        StringBuffer str = new StringBuffer();
        str.append(current).append(" ").append(getString(R.string.STR_01_03_05_ID_01)).append(" ").append(total);

        TextView guideCount = (TextView) findViewById(R.id.textViewRouteCount);

        guideCount.setText(str.toString());
    }

    /**
     * Shows the step distance and instruction and hides the single-line guide text;
     * setGuideString(String) does the reverse.
     */
    public void setGuideRouteString(String detail, String distance) {
        TextView distView = (TextView) findViewById(R.id.textViewDistance);
        distView.setVisibility(0);
        distView.setText(distance);

        TextView routeInfoView = (TextView) findViewById(R.id.textViewRouteInfo);
        routeInfoView.setVisibility(0);
        routeInfoView.setText(detail);

        this.guideText.setVisibility(8);
    }

    public void setGuideString(Spanned html) {
        if (this.guideText != null) {
            this.guideText.setText(Html.fromHtml("abc") + "<br>test");
        }
    }

    public void setGuideString(String guide) {
        if (this.guideText != null) {
            this.guideText.setText(guide);
        }
        TextView distView = (TextView) findViewById(R.id.textViewDistance);
        distView.setVisibility(8);

        TextView detailText = (TextView) findViewById(R.id.textViewRouteInfo);
        detailText.setVisibility(8);

        this.guideText.setVisibility(0);
    }

    /**
     * Sets loaded for each layer whose bit is set and leaves the others as they are; layer 0 is
     * always set. Unlike in hideLayers, bit 0x80 also maps to layer 3. For example, 176 is 0x80,
     * 0x20 and 0x10, which selects the guide mark, start pin and route layers.
     */
    public void setLayerDrawFlag(int layer) {
        ValueHolder holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(0)));
        holder.loaded = true;
        holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(1)));
        if ((layer & 0x2) != 0) {
            holder.loaded = true;
        }
        holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(2)));
        if ((layer & 0x4) != 0) {
            holder.loaded = true;
        }
        holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(4)));
        if ((layer & 0x20) != 0) {
            holder.loaded = true;
        }
        holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(7)));
        if ((layer & 0x10) != 0) {
            holder.loaded = true;
        }
        holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(3)));
        if ((layer & 0x8) != 0) {
            holder.loaded = true;
        }
        holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(6)));
        if ((layer & 0x40) != 0) {
            holder.loaded = true;
        }
        holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(3)));
        if ((layer & 0x80) != 0) {
            holder.loaded = true;
        }
    }

    public void setMapFunctionMode(int mode) {
        this.mapFunctionMode = mode;
    }

    /**
     * Switches back to the normal map only when the current type is satellite (1).
     */
    public void setMapMode() {
        if (this.mapTypeMode == 1) {
            this.mapView.setSatellite(false);

            this.mapView.invalidate();
            this.mapTypeMode = 3;
        }
    }

    /**
     * 1 turns satellite on and 3 turns it off; other values are ignored.
     */
    public void setMapMode(int mode) {
        if (mode == 1) {
            this.mapView.setSatellite(true);

            this.mapTypeMode = 1;
        } else if (mode == MapViewMode_Normal) {
            this.mapView.setSatellite(false);

            this.mapView.invalidate();
            this.mapTypeMode = 3;
        }
    }

    /**
     * Called on a drag over the map. It leaves GPS follow and enables the current-location button
     * so the user can return to it.
     */
    public void setMapTouch() {
        this.mapOperationMode = 2;

        Button currentLoc = (Button) findViewById(R.id.buttonCurrentLoc);

        currentLoc.setEnabled(true);
    }

    /**
     * Switches to satellite only when the current type is normal (3).
     */
    public void setSatelliteMode() {
        if (this.mapTypeMode == 3) {
            this.mapView.setSatellite(true);

            this.mapView.invalidate();
            this.mapTypeMode = 1;
        }
    }

    /**
     * For example, zoom 3 disables zoom out, zoom 21 disables zoom in, and any level between
     * enables both.
     */
    public void setZoomControlEnabled() {
        Button zoomIn = (Button) findViewById(R.id.buttonZoomIn);

        Button zoomOut = (Button) findViewById(R.id.buttonZoomOut);
        if (this.mapView.getZoomLevel() <= this.zoomMin) {
            zoomOut.setEnabled(false);
            zoomIn.setEnabled(true);
        } else if (this.mapView.getZoomLevel() >= this.zoomMax) {
            zoomIn.setEnabled(false);
            zoomOut.setEnabled(true);
        } else {
            zoomOut.setEnabled(true);
            zoomIn.setEnabled(true);
        }
    }

    /**
     * Flag 5 is 0x4 plus 0x1. Only 0x4 matches a layer, so this shows the search-pin layer.
     */
    public void showBookmarkOverlay() {
        setLayerDrawFlag(5);

        drawMapLayer();
    }

    /**
     * The bubble is given the same item that is kept in pinItem.
     */
    public void showPinView(GeoPoint geoPoint, String address, String name) {
        this.pinItem = new OverlayItem(geoPoint, address, name);
        this.bubbleView.setItem(this.pinItem);

        this.bubbleView.show(geoPoint, name, address);
    }

    /**
     * Takes the routes from DirectionsFetcher. When the list is not null it must hold at least one
     * route; the route goes on layer 7, a start pin at the first route's start on layer 4, and a
     * goal pin at its end on layer 5, then flag 176 is set. In every case guidance is reset to off
     * at index 0 and message 1 is posted.
     */
    public void showRoute() {
        DirectionsFetcher.getInstance();
        this.routeResults = DirectionsFetcher.getRoutes();

        if (this.routeResults != null) {
            ValueHolder holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(7)));

            ((RouteOverlay) holder.value).setRoutes(this.routeResults);

            holder.loaded = true;

            holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(4)));

            ((PinOverlay) holder.value).clearItems();

            GeoPoint geoPoint = new GeoPoint((int) (((Route) this.routeResults.get(0)).getStartLocation().getLat() * 1000000.0D), (int) (((Route) this.routeResults.get(0)).getStartLocation().getLng() * 1000000.0D));

            OverlayItem overlay = new OverlayItem(geoPoint, ((Route) this.routeResults.get(0)).getStartAddress(), ((Route) this.routeResults.get(0)).getStartAddress());

            ((PinOverlay) holder.value).addItem(overlay);
            holder.loaded = true;

            holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(5)));

            ((PinOverlay) holder.value).clearItems();

            geoPoint = new GeoPoint((int) (((Route) this.routeResults.get(0)).getEndLocation().getLat() * 1000000.0D), (int) (((Route) this.routeResults.get(0)).getEndLocation().getLng() * 1000000.0D));

            overlay = new OverlayItem(geoPoint, ((Route) this.routeResults.get(0)).getEndAddress(), ((Route) this.routeResults.get(0)).getEndAddress());

            ((PinOverlay) holder.value).addItem(overlay);
            holder.loaded = true;

            setLayerDrawFlag(176);
        }
        this.mGuidenceIndex = 0;
        this.bGuidence = false;

        this.uiHandler.sendEmptyMessage(1);
    }

    /**
     * Shows the route summary bar and zooms to the selected route's overview points, centred on
     * their bounding box. false hides the same views.
     */
    public void showRouteGuide(boolean b) {
        if (!b) {
            this.routeOverviewLayout.setVisibility(8);
            this.startGuideButton.setVisibility(8);
            this.routeOverviewBar.setVisibility(8);

            this.overviewText.setVisibility(8);
        } else {
            this.normalLayout.setVisibility(4);
            this.searchLayout.setVisibility(4);
            this.routeOverviewLayout.setVisibility(0);
            this.startGuideButton.setVisibility(0);
            this.routeOverviewBar.setVisibility(0);
            this.overviewText.setVisibility(0);

            this.overviewText.setText(Html.fromHtml(DirectionsFetcher.getRouteSummary()));

            zoomInBounds(false, ((Route) this.routeResults.get(this.mRouteIndex)).getOverviewPoints(), MiddleNode_Center);
        }
    }

    /**
     * false hides the step controls and clears the guide mark. true shows the controls over the
     * normal panel and switches to Moved mode, so position updates no longer move the map.
     */
    public void showRouteInfo(boolean b) {
        if (!b) {
            this.prevGuideButton.setVisibility(8);
            this.preImage.setVisibility(8);
            this.nextImage.setVisibility(8);
            this.nextGuideButton.setVisibility(8);

            this.guideText.setVisibility(8);
            this.guideInfoLayout.setVisibility(8);

            ValueHolder holder = (ValueHolder) this.overlayMap.get(String.valueOf(ZoomLevels.fromLevel(3)));

            ((SingleItemOverlay) holder.value).clearItems();
            holder.loaded = false;

            hideLayers(8);
            drawMapLayer();

            TextView t = (TextView) findViewById(R.id.textViewRouteCount);
            t.setVisibility(8);

            t = (TextView) findViewById(R.id.textViewDistance);
            t.setVisibility(8);

            t = (TextView) findViewById(R.id.textViewRouteInfo);
            t.setVisibility(8);
        } else {
            this.prevGuideButton.setVisibility(0);
            this.preImage.setVisibility(0);
            this.nextImage.setVisibility(0);
            this.nextGuideButton.setVisibility(0);

            this.guideInfoLayout.setVisibility(0);
            this.normalLayout.setVisibility(4);

            this.mapOperationMode = MapOperationMode_Moved;

            TextView t = (TextView) findViewById(R.id.textViewRouteCount);
            t.setVisibility(0);
        }
    }

    /**
     * Same views as showRouteGuide, but showing them also switches to Moved mode before zooming to
     * the overview points.
     */
    public void showRouteOverview(boolean b) {
        if (!b) {
            this.routeOverviewLayout.setVisibility(8);
            this.startGuideButton.setVisibility(8);
            this.routeOverviewBar.setVisibility(8);

            this.overviewText.setVisibility(8);
        } else {
            this.routeOverviewLayout.setVisibility(0);
            this.startGuideButton.setVisibility(0);
            this.routeOverviewBar.setVisibility(0);

            this.normalLayout.setVisibility(4);
            this.searchLayout.setVisibility(4);

            this.overviewText.setVisibility(0);

            this.overviewText.setText(Html.fromHtml(DirectionsFetcher.getRouteSummary()));

            this.mapOperationMode = MapOperationMode_Moved;

            zoomInBounds(false, ((Route) this.routeResults.get(this.mRouteIndex)).getOverviewPoints(), MiddleNode_Center);
        }
    }

    /**
     * Shows or hides route entry. When shown, new adapters are made. If
     * DeviceBridge.getCurrentValue() is nonzero and a position is known, the start is filled with
     * the current location; otherwise the start field takes focus and its list is shown. The
     * history store is reopened and recent addresses are loaded. The text watchers are attached
     * once, whatever b is.
     */
    public void showRouteView(boolean b, boolean focus) {
        if (b) {
            ListView startList = (ListView) findViewById(R.id.listViewStartSuggestion);
            startList.setVisibility(8);

            ListView endList = (ListView) findViewById(R.id.listViewEndSuggestion);
            endList.setVisibility(8);

            this.startSuggestionAdapter = new RouteSuggestionsAdapter(this, this.appContext);
            this.endSuggestionAdapter = new SearchSuggestionsAdapter(this, this.appContext);
            if (DeviceBridge.getCurrentValue() != 0) {
                if (this.currentLocation != null) {
                    this.endEdit.setFocusableInTouchMode(true);
                    this.endEdit.setFocusable(true);
                    if (focus) {
                        this.endEdit.requestFocus();
                    }
                    StringBuffer buffer = new StringBuffer();
                    // The start location text is latitude,longitude in degrees, taken from
                    // currentLocation.
                    buffer.append(this.currentLocation.getLatitude()).append(",").append(this.currentLocation.getLongitude());

                    this.startEdit.setText(R.string.STR_01_03_03_ID_02);
                    this.startLocationType = LocationType.CURRENT_LOCATION;
                    this.startLocationText = buffer.toString();
                }

            } else {
                this.startEdit.setFocusableInTouchMode(true);
                this.startEdit.setFocusable(true);
                if (focus) {
                    this.startEdit.requestFocus();
                }
                startList = (ListView) findViewById(R.id.listViewStartSuggestion);
                startList.setVisibility(0);
            }

            this.startEdit.setOnClickListener(new HideStartSuggestionClickListener(this));
            this.startEdit.setOnFocusChangeListener(new StartSuggestionFocusListener(this));

            this.endEdit.setOnClickListener(new HideEndSuggestionClickListener(this));
            this.endEdit.setOnFocusChangeListener(new EndSuggestionFocusListener(this));
            if (focus) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService("input_method");

                inputManager.toggleSoftInput(0, 2);
            }
            this.directionLayout.setVisibility(0);

            if (this.searchDbHelper != null) {
                this.searchDbHelper.closeDatabase();
            }
            if (this.suggestionCursor != null) {
                this.suggestionCursor.close();
            }
            this.searchDbHelper = new SearchHistoryStore(this.appContext);
            this.searchDbHelper.open();

            this.suggestionCursor = this.searchDbHelper.getRecentAddressPairs(0);
            this.suggestionCursor.moveToFirst();
            this.startSuggestions.clear();
            this.endSuggestions.clear();
            // Columns 2 and 3 hold the source and destination. Each list keeps only the first
            // occurrence of a value, so repeated entries collapse in cursor order.
            while (!this.suggestionCursor.isAfterLast()) {
                String source = this.suggestionCursor.getString(2);
                String dst = this.suggestionCursor.getString(3);

                if (!this.startSuggestions.contains(source)) {
                    this.startSuggestions.add(source);
                }
                if (!this.endSuggestions.contains(dst)) {
                    this.endSuggestions.add(dst);
                }
                this.suggestionCursor.moveToNext();
            }
            startList.setAdapter(this.startSuggestionAdapter);
            startList.setOnItemClickListener(new StartAddressItemClickListener(this));

            endList.setAdapter(this.endSuggestionAdapter);
            endList.setOnItemClickListener(new EndAddressItemClickListener(this));

            this.normalLayout.setVisibility(4);
        } else {
            this.directionLayout.setVisibility(4);
        }
        if (!this.routeWatchersAdded) {
            this.routeWatchersAdded = true;
            this.startEdit.addTextChangedListener(new StartTextWatcher(this));

            this.endEdit.addTextChangedListener(new EndTextWatcher(this));
        }
    }

    /**
     * true switches to the search panel in Search mode, loads recent places (id, title and address
     * from columns 1 to 3) into searchItems and hides the route panels. false shows the normal
     * panel.
     */
    public void showSearchView(boolean b) {
        if (b) {
            this.normalLayout.setVisibility(4);
            this.searchLayout.setVisibility(0);

            InputMethodManager imm = (InputMethodManager) getSystemService("input_method");

            imm.toggleSoftInput(0, 2);
            this.mapFunctionMode = 65536;

            ListView suggestionList = (ListView) findViewById(R.id.Suggestions_List);
            if (this.searchDbHelper != null) {
                this.searchDbHelper.closeDatabase();
            }
            if (this.suggestionCursor != null) {
                this.suggestionCursor.close();
            }
            this.searchDbHelper = new SearchHistoryStore(this.appContext);
            this.searchDbHelper.open();

            this.suggestionCursor = this.searchDbHelper.getRecentPlaces(0);
            this.suggestionCursor.moveToFirst();
            this.searchItems.clear();
            while (!this.suggestionCursor.isAfterLast()) {
                int markedId = this.suggestionCursor.getInt(1);
                String title = this.suggestionCursor.getString(2);
                String addressName = this.suggestionCursor.getString(3);

                PlaceSuggestion suggest = new PlaceSuggestion(this, markedId, title, addressName);

                this.searchItems.add(suggest);
                this.suggestionCursor.moveToNext();
            }
            this.searchAdapter = new PlaceSuggestionsAdapter(this, this.appContext);
            suggestionList.setAdapter(this.searchAdapter);
            suggestionList.setOnItemClickListener(new StartSuggestionItemClickListener(this));

            showRouteOverview(false);
            showRouteGuide(false);
            showRouteInfo(false);
        } else {
            this.normalLayout.setVisibility(0);
            this.searchLayout.setVisibility(4);
        }
    }

    /**
     * Trims trailing spaces from both addresses and starts DirectionsFetcher with routeCallback
     * for the result, showing a progress dialog in the meantime.
     */
    public void startRoute(String startAddress, String endAddress) {
        DirectionsFetcher.getInstance().setContext(this);

        ProgressHelper.showProgress(this, getString(R.string.STR_01_03_03_ID_08));

        String from = rightTrim(startAddress);
        String to = rightTrim(endAddress);
        DirectionsFetcher.getInstance().startRoute(from, to, this.routeCallback);
    }

    /**
     * The search text is recorded even when offline. With a network, the search runs in a
     * PlaceSearchTask on a new thread behind a progress dialog.
     */
    public void startSearch(String text) {
        setSearchText(text);
        if (!isNetworkAvailable(this)) {
            if (!isFinishing()) {
                runOnUiThread(new ShowErrorDialogRunnable(this));
            }
        } else {
            ProgressHelper.showProgress(this, getString(R.string.STR_01_03_01_ID_08));
            new Thread(new PlaceSearchTask(this, text)).start();
        }
    }

    /**
     * Fits the map to a list of GeoPoints, starting from their E6 bounding box. In overview mode
     * it zooms to the span, notes the pixel midpoint of the first and last points, then zooms out
     * one level; at the minimum zoom it stays there and centres on that midpoint (index 3). Index
     * 1 centres on the first point and index 2 on the box centre: 35000000,139000000 and
     * 35200000,139400000 give 35100000,139200000. In node mode it also draws the guide mark at the
     * centre.
     */
    public void zoomInBounds(boolean isNodeMode, ArrayList points, int centerPointIndex) {
        int maxLongitude = Integer.MIN_VALUE;
        int maxLatitude = Integer.MIN_VALUE;
        int minLongitude = Integer.MAX_VALUE;
        int minLatitude = Integer.MAX_VALUE;
        for (GeoPoint point : (ArrayList<GeoPoint>) points) {
            minLatitude = Math.min(point.getLatitudeE6(), minLatitude);
            minLongitude = Math.min(point.getLongitudeE6(), minLongitude);

            maxLatitude = Math.max(point.getLatitudeE6(), maxLatitude);
            maxLongitude = Math.max(point.getLongitudeE6(), maxLongitude);
        }
        GeoPoint centerPoint;
        if (!isNodeMode) {
            this.mapControl.zoomToSpan(Math.abs(minLatitude - maxLatitude), Math.abs(minLongitude - maxLongitude));

            int currentZoom = this.mapView.getZoomLevel();
            GeoPoint firstPoint = (GeoPoint) points.get(0);
            GeoPoint lastPoint = (GeoPoint) points.get(points.size() - 1);

            Point firstPt = this.mapView.getProjection().toPixels(firstPoint, null);
            Point lastPt = this.mapView.getProjection().toPixels(lastPoint, null);

            Point middlePt = new Point((firstPt.x + lastPt.x) / 2, (firstPt.y + lastPt.y) / 2);
            centerPoint = this.mapView.getProjection().fromPixels(middlePt.x, middlePt.y);

            // It can zoom out one more level only while above zoomMin.
            if (currentZoom > this.zoomMin) {
                this.mapControl.setZoom(currentZoom - 1);
                centerPoint = null;
            } else {
                this.mapControl.setZoom(this.zoomMin);
                centerPointIndex = StartEnd_Center;
            }
            setZoomControlEnabled();
        } else {
            centerPoint = null;
        }
        if (centerPointIndex == 1) {
            centerPoint = new GeoPoint(((GeoPoint) points.get(0)).getLatitudeE6(), ((GeoPoint) points.get(0)).getLongitudeE6());
        } else if (centerPointIndex == MiddleNode_Center) {
            centerPoint = new GeoPoint((maxLatitude + minLatitude) / 2, (maxLongitude + minLongitude) / 2);
        }
        this.mapControl.animateTo(centerPoint);
        if (isNodeMode) {
            drawGuideOverlay(centerPoint);
        }
    }
}
