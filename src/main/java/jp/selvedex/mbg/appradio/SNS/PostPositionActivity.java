/*
 * Screen that presents a location received through intent extras and lets the user post it to
 * Facebook and/or Twitter. onCreate reads the name and coordinates, picks a layout by screen type,
 * and restores each checkbox image from the stored SNS status and link state. When
 * getIsOverSeasDevice() is true, it also centres a MapView on the point with a pin and starts
 * AddressNameLoader on its own thread. Click, callback and loader helpers receive this activity
 * and work through its package-private fields. Posting results come back through the done/posting
 * flags and error counters, which dismissDialog() reads to choose between a success toast with
 * finish() and an error dialog.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.share.ShareApi;
import com.facebook.share.model.ShareLinkContent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.SNS.account.SnsAccountHelper;

public class PostPositionActivity extends MapActivity {

    /**
     * Dialog ids passed to showDialog and dispatched by createDialog through onCreateDialog; the
     * four values 0 to 3 must stay distinct.
     */
    public static final int DIALOG_CONFIRM_ACCOUNT_SETTING = 0;

    public static final int DIALOG_CONFIRM_FACEBOOK_POSTERR = 1;

    public static final int DIALOG_CONFIRM_TWITTER_POSTERR = 2;

    public static final int DIALOG_CONFIRM_NETWORK_ERR = 3;

    /**
     * Intent extra keys read in onCreate; the coordinates must be put as doubles, since
     * Bundle.getDouble returns 0.0 for a missing or mistyped key.
     */
    public static final String LOCATION_NAME = "jp.selvedex.mbg.appradio.SNS.Location_Name";

    public static final String LOCATION_LON = "jp.selvedex.mbg.appradio.SNS.Location_lon";

    public static final String LOCATION_LAT = "jp.selvedex.mbg.appradio.SNS.Location_lat";

    String locationName; // Location name

    /**
     * Failure counters read by dismissDialog; any nonzero value prevents the success toast and
     * finish() for that network.
     */
    int twitterErrorCount;

    int facebookErrorCount;

    /**
     * Set when a network's post has completed; dismissDialog branches on the four combinations of
     * the two done flags.
     */
    boolean facebookDone;

    boolean twitterDone;

    TextView locationView = null; // show Location_Name

    /**
     * Stays 0.0 when no extras arrive; onCreate multiplies it by 1E6 to build the map's GeoPoint.
     */
    Double latitude = 0.0;

    Double longitude = 0.0;

    // Google map

    String mapUrl = null;

    private MapView mapView;

    private MapController mapController;

    private GeoPoint geoPoint;

    /**
     * Created in onCreate on the UI thread, so showToast can be called from any thread and the
     * toast still runs on the UI thread.
     */
    private Handler handler;

    private ImageButton facebookButton;

    private ImageButton twitterButton;

    /**
     * Created at most once in onCreate and handed to SnsAccountHelper.showProgressDialog.
     */
    private PostStatusCallback networkCallback;

    /**
     * True while a post to that network is in progress; dismissDialog acts on a finished network
     * only while its flag is still set, then clears it.
     */
    boolean twitterPosting = false;

    boolean facebookPosting = false;

    ImageButton facebookCheckBox = null;

    ImageButton twitterCheckBox = null;

    /**
     * Reset to false in onCreate just before the address loader thread starts.
     */
    boolean addressLoading = false;

    /**
     * dismissDialog calls dismiss() on this without a null check, so it must be assigned before
     * dismissDialog runs.
     */
    protected ProgressDialog progressDialog;

    public boolean mIsUsedInJP = false;

    private ImageView defaultMapImage = null;

    boolean mapInitialized = false;

    /**
     * Receives the outcome of ShareApi.share in shareToFacebook.
     */
    private FacebookCallback shareCallback = new PostShareCallback(this);

    /**
     * Started on a new thread from onCreate, only when getIsOverSeasDevice() is true.
     */
    Runnable addressTask = new AddressNameLoader(this);

    /**
     * @param lat
     *            latitude
     * @param lng
     *            longitude
     */
    final String reverseGeocode(double lat, double lng) {
        // Stays empty if the geocoder throws IOException; a fixed resource string is returned when
        // no address matches.
        String result = "";

        // use geocoder to change the lat and lng to address.
        Geocoder coder = new Geocoder(getBaseContext(), Locale.getDefault());
        try {
            // Asks for at most one match, so only the first result is examined.
            List<Address> list = coder.getFromLocation(lat, lng, 1);

            if (null != list && 0 != list.size()) {
                Address add = list.get(0);
                String address;
                if (add.getMaxAddressLineIndex() >= 2) {
                    address = add.getAddressLine(1)
                            + add.getAddressLine(2);
                } else if (add.getMaxAddressLineIndex() >= 1) {
                    address = add.getAddressLine(1);
                } else {
                    address = add.getAddressLine(0);
                }
                result = address;
            } else {
                result = getString(R.string.STR_01_03_01_ID_99);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @param msg
     *            message to post
     * @param locationName
     *            the location description
     * @param mapUrl
     *            the map address
     */
    final void shareToFacebook(String msg, String locationName, String mapUrl) {
        // Facebook Share
        Uri MapUrl = Uri.parse(mapUrl);
        // Shares only when a Facebook profile is logged in and the token holds publish permission;
        // otherwise it returns without calling shareCallback.
        Profile profile = Profile.getCurrentProfile();
        // The title carries the message, the description the location name, and the link the map
        // URL; mapUrl must be non-null because Uri.parse is called on it.
        ShareLinkContent shareContent = new ShareLinkContent.Builder()
                .setContentTitle(msg)
                .setContentDescription(locationName)
                .setContentUrl(MapUrl).build();
        if (profile != null) {
            // the login is already established

            if (SNSSetting.hasPublishPermission()) {

                ShareApi.share(shareContent, shareCallback);
            }
        }
    }

    /**
     * @param lat
     *            latitude
     * @param lng
     *            longitude
     */
    final void buildMapUrl(double lat, double lng) {
        // Stores into the mapUrl field instead of returning. For example, lat 35.5 and lng 139.7
        // give "...maps?q=35.5,139.7", using Double's default string form.
        mapUrl = "http://maps.google.com/maps?q=" + lat + "," + lng;
    }

    /**
     * Builds one alert per dialog id, each with a single positive button whose listener decides
     * what happens after the dialog closes; an unknown id yields an alert with no title or
     * message.
     */
    protected Dialog createDialog(int id) {
        Dialog dialog = null;

        // create the prompt
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch (id) {
            case DIALOG_CONFIRM_ACCOUNT_SETTING:
                builder.setTitle(R.string.STR_01_01_13_ID_05);
                builder.setIcon(R.drawable.message_icon_check);
                builder.setMessage(R.string.STR_01_01_13_ID_06);
                builder.setPositiveButton(R.string.STR_01_01_13_ID_07, new PostOkDismissListener(this));
                break;

            case DIALOG_CONFIRM_FACEBOOK_POSTERR:
                builder.setTitle(R.string.STR_01_01_13_ID_14);
                builder.setIcon(R.drawable.message_icon_check);
                builder.setMessage(R.string.STR_01_01_13_ID_15);
                builder.setPositiveButton(R.string.STR_01_01_13_ID_16, new PostErrorDismissListener(this));
                break;

            case DIALOG_CONFIRM_TWITTER_POSTERR:
                builder.setTitle(R.string.STR_01_01_13_ID_11);
                builder.setIcon(R.drawable.message_icon_check);
                builder.setMessage(R.string.STR_01_01_13_ID_12);
                builder.setPositiveButton(R.string.STR_01_01_13_ID_13, new PostSuccessDismissListener(this));
                break;

            case DIALOG_CONFIRM_NETWORK_ERR:
                builder.setTitle(R.string.STR_01_01_13_ID_08);
                builder.setIcon(R.drawable.message_icon_check);
                builder.setMessage(R.string.STR_01_01_13_ID_09);
                builder.setPositiveButton(R.string.STR_01_01_13_ID_10, new PostNoticeDismissListener(this));
                break;
        }

        dialog = builder.create();

        return dialog;
    }    

    /**
     * Displayed dialog box, and close the screen.
     */
    public void dismissDialog() {

        // Called as networks finish posting. The branches are: both done, only Twitter done, only
        // Facebook done, or neither done.
        if (facebookDone && twitterDone) {

            // Acts only while both posting flags are still set; the flags are cleared below, so a
            // repeated call after that does nothing.
            if (facebookPosting && twitterPosting) {
                progressDialog.dismiss();
                if (facebookPosting) {
                    facebookPosting = false;
                }

                // A Twitter failure shows its error dialog; the isFinishing() check avoids showing
                // a dialog on an activity that is already closing.
                if (twitterErrorCount != 0) {

                    if (!isFinishing()) {
                        showDialog(DIALOG_CONFIRM_TWITTER_POSTERR);
                    }
                }

                if (twitterPosting) {
                    twitterPosting = false;
                }

                // Success requires both counters at zero. For example, counts 0 and 1 show the
                // Twitter dialog above and skip this toast.
                if (facebookErrorCount == 0 && twitterErrorCount == 0) {

                    showToast(getResources().getString(
                            R.string.STR_01_01_13_ID_18));

                    finish();
                }

            }

        } else if (!facebookDone && twitterDone) {
            // Twitter-only post: zero errors gives a toast and finish(), otherwise the Twitter
            // error dialog.
            if (twitterPosting) {
                progressDialog.dismiss();

                if (twitterErrorCount == 0) {

                    showToast(getResources().getString(
                            R.string.STR_01_01_13_ID_18));
                    finish();
                } else {
                    if (!isFinishing()) {
                        showDialog(DIALOG_CONFIRM_TWITTER_POSTERR);
                    }
                }

                if (twitterPosting) {
                    twitterPosting = false;
                }
            }
        } else if (facebookDone && !twitterDone) {
            // Facebook-only post: zero errors gives a toast and finish().
            if (facebookPosting) {
                progressDialog.dismiss();
                if (facebookPosting) {
                	facebookPosting = false;
                }

                if (facebookErrorCount == 0) {

                    showToast(getResources().getString(
                            R.string.STR_01_01_13_ID_18));

                    finish();
                }

                // Missing publish permission also closes the screen, even when errors were
                // counted.
                if (!SNSSetting.hasPublishPermission()) {
                    finish();
                }

            }
        } else {
            // Neither network has finished, so only the progress dialog is closed.
            progressDialog.dismiss();
        }
    }
	
    /**
     * get Facebook account status
     * 
     * @return Facebook account status
     */
    public boolean getIsFacebookLinked() {

        // Linked here means the current Facebook token holds publish permission, not merely that a
        // login exists.
        return SNSSetting.hasPublishPermission();
    }

    /**
     * return whether the device is an overseas (non-JP) device
     * 
     * @return true if the device is not a JP device
     */
    public boolean getIsOverSeasDevice() {
        // Returns NaviTypeUtils.isKnownNaviType(); onCreate uses it to choose between showing the
        // map and address or hiding them.
        return NaviTypeUtils.isKnownNaviType();
    }

    /**
     * get Twitter account status
     * 
     * @return Twitter account status
     */
    public boolean getIsTwitterLinked() {

        // Linked here means a stored Twitter access token exists.
        return SnsAccountHelper.hasAccessToken(this);
    }

    protected boolean isRouteDisplayed() {
        // MapActivity requires this; no route is drawn, only a single pin.
        return false;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // choose the layout that matches the screen size
        switch (DeviceInfoLoader.screenType) {
            // One layout per screen-type bucket; any value outside 0..6 falls back to the 2560
            // layout.
            case 0:
                setContentView(R.layout.post_position800);
                break;
            case 1:
                setContentView(R.layout.post_position);
                break;
            case 2:
                setContentView(R.layout.post_position960);
                break;
            case 3:
                setContentView(R.layout.post_position1280);
                break;
            case 4:
                setContentView(R.layout.post_position1184);
                break;
            case 5:
                setContentView(R.layout.post_position1920);
                break;
            case 6:
                setContentView(R.layout.post_position1794);
                break;
            default:
                setContentView(R.layout.post_position2560);
                break;
        }

        ((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);

        // Get the location info
        Intent intent = getIntent();
        Bundle bundle = null;
        // Extras are optional: without them, locationName stays null and both coordinates stay
        // 0.0.
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            locationName = bundle.getString(LOCATION_NAME);
            latitude = bundle.getDouble(LOCATION_LAT);
            longitude = bundle.getDouble(LOCATION_LON);
        }

        // Must exist before showToast is used, because showToast posts through it.
        handler = new Handler();

        // set location information
        locationView = (TextView) findViewById(R.id.post_location);
        // Falls back to a default resource string when no name was passed.
        if (locationName != null) {
            locationView.setText(locationName);
        } else {
            locationView
                    .setText(getResources().getString(R.string.STR_01_01_13_ID_03));
        }

        // Hide the address
        if (!getIsOverSeasDevice())
            locationView.setVisibility(View.GONE);

        /* Map Display, over sea device displays google map, JP device hides the map. */
        defaultMapImage = (ImageView) findViewById(R.id.imageView_default_map_image);
        mapView = (com.google.android.maps.MapView) findViewById(R.id.mapview);
        // Both branches hide the default map image; only the overseas branch shows the live map.
        if (!getIsOverSeasDevice()) {
            // JP device
            defaultMapImage.setVisibility(View.GONE);
            mapView.setVisibility(View.GONE);
        } else {
        	defaultMapImage.setVisibility(View.GONE);
        	mapView.setVisibility(View.VISIBLE);

        	mapController = mapView.getController();
            // GeoPoint takes microdegrees as ints, truncated toward zero; for example, 35.5
            // becomes 35500000.
            geoPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
            mapController.setZoom(15);
            mapController.setCenter(geoPoint);
            // Not clickable, so the map stays fixed on the passed point.
            mapView.setClickable(false);

            List<Overlay> overlays = mapView.getOverlays();
            Drawable drawable = getResources().getDrawable(R.drawable.search_pin);
            ItemOverlayList pinOverlay = new ItemOverlayList(drawable);
            // The pin item has an empty title and snippet; only its position matters.
            pinOverlay.addItem(new OverlayItem(geoPoint, "", ""));
            overlays.add(pinOverlay);
            // Redraws the map so the new pin overlay appears.
            mapView.invalidate();
        }

        // get the stored on/off status of Facebook (1) and Twitter (2).
        boolean isFacebookStatusChecked = SNSSetting.getSNSStatus(
                1, this);
        // Both stored statuses default to true when never saved (see SNSSetting.getSNSStatus).
        boolean isTwitterStatusChecked = SNSSetting.getSNSStatus(
                2, this);

        // the button that decide posting to facebook or not.
        facebookCheckBox = (ImageButton) findViewById(R.id.checkBox_for_facebook);
            // An unlinked account shows unchecked whatever the stored status is; the click
            // listener is attached in every case.
            if (!getIsFacebookLinked()) {
            	// not login Facebook
                facebookCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_off);
            } else if (isFacebookStatusChecked) {
            	// It has been at the last on
                facebookCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_on);
            } else {
            	// It has been at the last off
                facebookCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_off);
            }
            facebookCheckBox.setOnClickListener(new FacebookToggleClickListener(this));

        // the button that decide posting to Twiter or not.
        twitterCheckBox = (ImageButton) findViewById(R.id.checkBox_for_twitter);
            // Same rule as for Facebook: no stored token means unchecked.
            if (!getIsTwitterLinked()) {
            	// not login Twitter
                twitterCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_off);
            } else if (isTwitterStatusChecked) {
            	// It has been at the last on
                twitterCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_on);
            } else {
            	// It has been at the last off
                twitterCheckBox.setBackgroundResource(R.drawable.post_position_checkbox_off);
            }
            twitterCheckBox.setOnClickListener(new TwitterToggleClickListener(this));

        // the button that toggled check box of facebook
        facebookButton = (ImageButton) findViewById(R.id.facebook_btn);
        // The network's own icon button toggles the state too, through a separate listener.
        facebookButton.setOnClickListener(new FacebookStatusToggleListener(this));

        // the button that toggled check box of twitter
        twitterButton = (ImageButton) findViewById(R.id.twiter_btn);
        twitterButton.setOnClickListener(new TwitterStatusToggleListener(this));

        // the button for posting to facebook or twitter
        Button okBtn = (Button) findViewById(R.id.ok_button);
        // Posting to the selected networks starts from PostClickListener.
        okBtn.setOnClickListener(new PostClickListener(this));

        /**
         * On overseas devices, register the login callback and start the
         * background task.
         */
        if (getIsOverSeasDevice()) {

            // register the callback that processes the login event
            if (networkCallback == null) {
                networkCallback = new PostStatusCallback(this);
            }
            // The progress dialog is shown only with a network connection; the address loader
            // thread starts either way.
            if (SNSSetting.isNetworkAvailable(this)) {
                SnsAccountHelper
                        .showProgressDialog(
                                this,
                                getString(R.string.STR_01_01_11_ID_18),
                                networkCallback);

            }
            addressLoading = false;

            // start the background task
            Thread addressNameLoaderThread = new Thread(addressTask);
            addressNameLoaderThread.start();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // With the showDialog API, Android caches the dialog per id after its first creation, so
        // createDialog runs once per id.
        return createDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false suppresses the options menu.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((AppRadiaoLauncherApp) getApplicationContext()).unregisterActivity(this);
        // Drops the callbacks registered with SnsAccountHelper so they are not invoked after this
        // activity is gone.
        SnsAccountHelper.clearCallbacks();
    }

    @Override
    protected void onResume() {
        super.onResume();
    	// Full screen only while DeviceBridge reports a connected device; this is rechecked on
    	// every resume.
    	if ( DeviceBridge.isDeviceConnected() ) {
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	} else {
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	}
    }

    public void showToast(final String msg) {
        // Wraps the message in a ToastRunnable and runs it on the UI-thread handler.
        handler.post(new ToastRunnable(this, msg));
    }
}
