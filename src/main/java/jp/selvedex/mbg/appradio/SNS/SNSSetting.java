/*
 * Settings screen for linking Facebook and Twitter accounts, plus static helpers that the posting
 * screen calls. The static part stores per-network on/off flags in shared preferences, checks
 * Wi-Fi and active-network connectivity, and posts a status with a map link and geolocation to
 * Twitter using the stored access token. The activity fills a ListView through SettingsAdapter and
 * routes Facebook login results through a CallbackManager. It completes the Twitter OAuth flow
 * when the callback URI arrives in onNewIntent, running token requests on RequestTokenThread and
 * AccessTokenThread behind a progress dialog. On every resume, onResume may clear Twitter info
 * depending on locale.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;

import java.util.Locale;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.SNS.account.SnsAccountHelper;

import twitter4j.GeoLocation;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

public class SNSSetting extends Activity {

    /**
     * Shared client: replaced by a fresh instance on each postTwitter attempt, and set to null by
     * cancel, clear and logout.
     */
    static Twitter twitter;
    
    /**
     * Listener for the Twitter login progress dialog; created in startTwitterLogin, or in
     * onNewIntent if still null.
     */
    TwitterSessionResetListener loginCallback;

    public static final String APP_ID_FOR_FACEBOOK = "YOUR_FACEBOOK_APP_ID";
    
    public static final String APP_ID_FOR_FACEBOOK_DOP = "YOUR_FACEBOOK_APP_ID_DOP";

    /**
     * Preferences file that holds the two enable flags below.
     */
    public static final String PREF_SNS_STATUS = "jp.selvedex.mbg.appradio.SNS.status";

    public static final String PREF_FACEBOOK_ENABLE = "jp.selvedex.mbg.appradio.SNS.facebook.enable";

    public static final String PREF_TWITTER_ENABLE = "jp.selvedex.mbg.appradio.SNS.twitter.enable";

    /**
     * Consumer credential pairs; postTwitter picks one pair by package type and locale.
     */
    public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";

    public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    
    public static final String CONSUMER_KEY_JP = "YOUR_TWITTER_CONSUMER_KEY_JP";

    public static final String CONSUMER_SECRET_JP = "YOUR_TWITTER_CONSUMER_SECRET_JP";
    
    public static final String CONSUMER_KEY_DOP = "YOUR_TWITTER_CONSUMER_KEY_DOP";

    public static final String CONSUMER_SECRET_DOP = "YOUR_TWITTER_CONSUMER_SECRET_DOP";
    public static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;

    // Constants for OAuth
    public static final String OAUTH_CALLBACK_SCHEME = "x-oauthflow-twitter-appradio";

    public static final String OAUTH_CALLBACK_HOST = "callback";

    /**
     * onNewIntent matches this as a prefix to recognise the Twitter OAuth redirect.
     */
    public static final String OAUTH_CALLBACK_URL = OAUTH_CALLBACK_SCHEME
            + "://" + OAUTH_CALLBACK_HOST;
        
    public static final int DIALOG_CONFIRM_NETWORK_ERR = 0;

    ListView settingsList;

    SettingsAdapter adapter = null;

    ProgressDialog progressDialog;

    /**
     * Created in setupFacebook from onCreate, and fed every activity result, so it must exist
     * before any result arrives.
     */
    private CallbackManager callbackManager;       

    /**
     * cancel Twitter authorization
     */
    public static void cancelTwitter() {
        // Only drops the client; the stored access token and current user are kept.
        if (twitter != null)
            twitter = null;
    }

    /**
     * Drops the client and also clears the stored access token and current user.
     */
    public static void clearTwitterInfo(Context context) {
         
        if (twitter != null) {
            twitter = null;
        }
        SnsAccountHelper.clearAccessToken(context);
        SnsAccountHelper.clearCurrentUser();
    }

    /**
     * get SNS status 
     * 
     * @param snsType the type of SNS, 1: Facebook, 2: Twitter
     * @param context Activity object
     * @return SNS status
     */
    public static boolean getSNSStatus(int snsType, Context context) {
        // Defaults to true both for an unknown snsType and for a flag never written, so a fresh
        // install starts with both networks on.
        boolean result = true;
        SharedPreferences sharedRef = context.getSharedPreferences(
        		PREF_SNS_STATUS, MODE_PRIVATE);
        if (snsType == 1) {// get Facebook status
            result = sharedRef.getBoolean(PREF_FACEBOOK_ENABLE, true);
        } else if (snsType == 2) {// get Twitter status
            result = sharedRef.getBoolean(PREF_TWITTER_ENABLE, true);
        }

        return result;
    }
    
    public static boolean hasPublishPermission() {
        // Needs both a current token and the publish_actions permission; a login with only read
        // permissions returns false.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        
        return accessToken != null
                && accessToken.getPermissions().contains("publish_actions");
    }

    /**
     * test the 3G network.
     * 
     * @param context
     * @return whether the 3G network is connected
     */
    public static boolean is3GNetworkAvailable(Context context) {
        // Checks the active network of any type, not only mobile; returns false when the service
        // or the active network info is missing.
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan == null) {
        	// cannot get network info
        	return false;
        }
        NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isAvailable();
    }    

    /**
     * test the 3G network or WiFi network.
     * 
     * @param context
     * @return whether the 3G network is connected
     */
    public static boolean isNetworkAvailable(Context context) {
    	// check WI-FI
        boolean ret = isWiFiActive(context);
         
        // Falls back to the active-network check only when Wi-Fi is not connected.
        if (!ret) {
            // 3G connection
            ret = is3GNetworkAvailable(context);
        }

        return ret;
    }    

    /**
     * test the WiFi network.
     * 
     * @param context
     * @return whether the WiFi network is connected
     */
    public static boolean isWiFiActive(Context context) {
        
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Wi-Fi counts only when it is enabled and has an assigned IP; missing connection info is
        // treated as address 0.
        int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        return wifiManager.isWifiEnabled() && ipAddress != 0;
    }    

    /**
     * Log out the account of Twitter
     */
    public static void logouTwitter(Context context) {

        // Same clearing as clearTwitterInfo: client, stored token and current user.
        if (twitter != null)
            twitter = null;

        SnsAccountHelper.clearAccessToken(context);
        SnsAccountHelper.clearCurrentUser();
        
    }

    /**
     * 
     * @param latitude
     * @param longitude
     * @param context
     *            Activity is used to get the account info of Twitter and the
     *            string
     * @return result 0:succ -1:fail
     */
    public static int postTwitter(Double latitude, Double longitude,
            Context context) {
        
        // Returns 0 on success, or -1 if all three attempts throw TwitterException.
        int result = 0;

        // Locale string in the form language_COUNTRY, for example ja_JP, compared
        // case-insensitively below.
        String locale = Locale.getDefault().toString();
        String mapUrl = "http://maps.google.com/maps?q=" + latitude + ","
                + longitude;
        String msg;
        // The DOP package uses its own text plus the URL; ja_JP puts a second string after the
        // URL; other locales put the URL after the main string.
        if (AppRadiaoLauncherApp.isDopPackage()) {
            msg = context.getString(R.string.STR_01_01_13_ID_19_01) + " \n " + mapUrl;
        } else if (locale.equalsIgnoreCase("ja_JP")) {
            msg = context.getString(R.string.STR_01_01_13_ID_19_02);
            msg = context.getString(R.string.STR_01_01_13_ID_19) + " \n " + mapUrl + " \n " + msg;
        } else {
            msg = context.getString(R.string.STR_01_01_13_ID_19);
            msg = msg + " \n " + mapUrl;
        }
        StatusUpdate status = new StatusUpdate(msg);
        // Attaches the coordinates as the tweet's geolocation in addition to the link.
        status.setLocation(new GeoLocation(latitude, longitude));

        // try up to three times
        for (int i = 0; i < 3; i++) {
            try {

                // Each attempt builds a new client and reloads the token; success breaks out of
                // the loop, and a TwitterException records -1 and retries. Other exception types
                // propagate to the caller.
                twitter = new TwitterFactory().getInstance();

                if (AppRadiaoLauncherApp.isDopPackage()) {
                    twitter.setOAuthConsumer(CONSUMER_KEY_DOP, CONSUMER_SECRET_DOP);
                } else {
                	if (locale.equalsIgnoreCase("ja_JP"))	{
                    	// jp locale
                    	twitter.setOAuthConsumer(CONSUMER_KEY_JP, CONSUMER_SECRET_JP);
                	} else {
                    	// other locale
                    	twitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
                	}
                }
                

                // The token saved by SnsAccountHelper after login.
                twitter4j.auth.AccessToken accessToken = SnsAccountHelper.loadAccessToken(context);
                twitter.setOAuthAccessToken(accessToken);

                twitter.updateStatus(status);
                result = 0;
                break;
            } catch (TwitterException e) {
                result = -1;
                continue;
            }
        }
        return result;
    }

    /**
     * Set Twitter and facebook status
     * 
     * @param key
     *            facebook (1) or twitter (2)
     * @param value
     *            status value
     * @param context
     *            Activity
     */
    public static void setSNSStatus(int key, boolean value, Context context) {
    	// Keys other than 1 or 2 write nothing; apply() saves asynchronously, so the call returns
    	// before the write reaches disk.
    	SharedPreferences sharedRef =  context.getSharedPreferences(
    			PREF_SNS_STATUS, MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedRef.edit();
    	if (key == 1) {
    	    // Configure facebook status
    		editor.putBoolean(PREF_FACEBOOK_ENABLE, value);
    	} else if (key == 2) {
    	    // Configure Twitter status
        	editor.putBoolean(PREF_TWITTER_ENABLE, value);
    	}        
    	editor.apply();
    }
    
	/**
	 * Only the network-error id has content; any other id gets an alert with no title or message.
	 */
	protected Dialog createDialog(int id) {
		Dialog dialog = null;
		// create the prompt
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		switch (id) {
        case DIALOG_CONFIRM_NETWORK_ERR:
        	builder.setTitle( R.string.STR_01_01_11_ID_15 );
        	builder.setIcon( R.drawable.message_icon_check );
        	builder.setMessage( R.string.STR_01_01_11_ID_16 );
        	builder.setPositiveButton( R.string.STR_01_01_11_ID_17,
        			new DismissDialogListener(this) );
			break;
        default:
			break;
		}
		dialog = builder.create();
		return dialog;
	}

	void startTwitterLogin(Context context) {
	    // Shows a progress dialog tied to loginCallback, then fetches a request token on a
	    // background thread.
	    loginCallback = new TwitterSessionResetListener(this);
        SnsAccountHelper.showProgressDialog(this,
                getResources().getString(R.string.STR_01_01_11_ID_18),
                loginCallback);
        
        new RequestTokenThread(this).start();
	}
    
    public boolean getIsFirstLinkedStatus(Context context) {
        
        
        // Separate preferences file; reads false until setIsFirstLinkedStatus writes true.
        SharedPreferences sharedRef = context.getSharedPreferences(
        		"facebook-first-linked", MODE_PRIVATE);
        boolean result = sharedRef.getBoolean("facebook-first-linked", false);
        return result;
    }

    public ListView getListView() {
        return settingsList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook SDK, so LoginManager callbacks fire after the
        // login screen returns.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Runs before the layout is set, so callbackManager exists before any activity result.
        setupFacebook();
     
        // choose the layout that matches the screen size
        switch (DeviceInfoLoader.screenType)
        {
	        // Cases 0 to 5 map to specific layouts; 6 and any other value fall to the 2560x1440
	        // layout.
	        case 0:
	        	setContentView(R.layout.sns_setting_800x480);
	        	break;
	        case 1:
        		setContentView(R.layout.sns_setting);
        		break;
	        case 2:
	            setContentView(R.layout.sns_setting_960x540);
	        	break;
	        case 3:
	            setContentView(R.layout.sns_setting_1280x720);
	        	break;
	        case 4:
	            setContentView(R.layout.sns_setting_1184x720);
	            break;
	        case 5:
	            setContentView(R.layout.sns_setting_1920x1080);
	        	break;
	        default:
	            setContentView(R.layout.sns_setting_2560x1440);
	        	break;
        }

        ((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);

        settingsList = (ListView) findViewById(R.id.listViewSNSSetting);
        // The adapter receives this activity for both of its arguments.
        adapter = new SettingsAdapter(this, this);
        settingsList.setAdapter(adapter);
        settingsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        settingsList.setOnItemClickListener(new SettingItemClickListener(this));
        settingsList.setVisibility(View.VISIBLE);
        
        // Stopped in onDestroy.
        this.profileTracker = new ProfileChangeTracker2(this);
    }

	@Override
	protected Dialog onCreateDialog(int id) {
	    return createDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    return false;
	}

	@Override
	protected void onDestroy() {
    	    
	    // Closes an open progress dialog so it does not outlive the activity window.
	    if (progressDialog != null && progressDialog.isShowing()) {
	        progressDialog.dismiss();
	}
        this.profileTracker.stopTracking();
	    super.onDestroy();
        ((AppRadiaoLauncherApp) getApplicationContext()).unregisterActivity(this);
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        Uri uri = intent.getData();
        
        // Only URIs starting with the OAuth callback URL are handled; any other intent data is
        // ignored.
        if (uri != null && uri.toString().startsWith(OAUTH_CALLBACK_URL)) {
            String oauthVerifier = uri.getQueryParameter("oauth_verifier");
            
            if (oauthVerifier != null) {
                //check twitter availability
                try {

                    // Reuses the listener if startTwitterLogin already created it in this
                    // instance.
                    if (loginCallback == null) {
                        loginCallback = new TwitterSessionResetListener(this);
                    }
                    
                  //Register the callback to process the login event
                    SnsAccountHelper.showProgressDialog(this,
                            getResources().getString(R.string.STR_01_01_11_ID_18),
                            loginCallback);
                    
                    // To login Twitter
                    new AccessTokenThread(this, oauthVerifier).start();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
                        
        }
        
    }
	
	@Override
	public void onResume() {
	    super.onResume();
	    
	    // ja_JP: clears Twitter info when no token exists and sets the local flag to true. Other
	    // locales: clears it when a token does exist and sets the flag to false.
	    if (Locale.getDefault().toString().equalsIgnoreCase("ja_JP")) {

	    	if (!SnsAccountHelper.hasAccessToken(this)) {
	    		clearTwitterInfo(this);
	    	}
	    	SnsAccountHelper.saveLocalFlag(this, true);
	    } else {
	    	if (SnsAccountHelper.hasAccessToken(this)) {
	    		clearTwitterInfo(this);
	    	}
	    	SnsAccountHelper.saveLocalFlag(this, false);    		
	    }
	    
        // Redraws the list rows so they reflect any change in link state.
        this.settingsList.invalidateViews();
	}
	
	public boolean setIsFirstLinkedStatus(Context context, boolean value) {
	    SharedPreferences sharedRef = context.getSharedPreferences(
	    		"facebook-first-linked", MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedRef.edit();
	    editor.putBoolean("facebook-first-linked", value);
	    // commit() writes synchronously and reports success, unlike apply() in setSNSStatus.
	    return editor.commit();
	}

    private ProfileTracker profileTracker;
    public void setupFacebook() {
        
        this.callbackManager = CallbackManager.Factory.create();
        // Registers FacebookLoginCallback; it only receives results that onActivityResult passes
        // to callbackManager.
        LoginManager.getInstance().registerCallback(this.callbackManager,
            new FacebookLoginCallback(this));
        
    }
}
