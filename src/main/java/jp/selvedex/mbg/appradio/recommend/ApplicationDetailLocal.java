/*
 * A portrait detail screen for the recommended application held as current in the
 * ApplicationInfomation singleton. onCreate picks a layout by resolution code, fills the views
 * through initUI and registers a receiver that only sets a flag when an apps-changed broadcast
 * arrives. onResume rebuilds the views when that flag is set, and onDestroy unregisters the
 * receiver and recycles the image loader. The install button opens the application's URL through
 * ACTION_VIEW, and in advanced app mode it first asks in a yes/no dialog.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.SDKStateManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.ScreenInfo;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

public class ApplicationDetailLocal extends BaseActivity {
	/**
	 * The singleton is captured once per activity instance; the current application and category
	 * names both come from it.
	 */
	ApplicationInfomation appInfo = ApplicationInfomation.access();
	private static final  int          	DIALOG_INSTALL_YES_NO	 	= 1;
	private TextView Application_Name_textview;
	private TextView Application_Category_textview;
	private TextView Application_AppInfo_textview;
	private TextView Application_AppInfo_Title_textview;
	private ImageAndText currentApplication;
	private Button app_install_button;
	private ImageView Application_Icon_imageview;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	/*broadcast packages State*/
	protected IntentFilter mFilter;
	protected BroadcastReceiver mReceiver;

	private boolean mIsLandscape = false;
	private boolean mIsAppsChange = false;
	/**
	 * Called through showDialog; only DIALOG_INSTALL_YES_NO builds a dialog, and any other id
	 * returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		ExtScreenHelper.ExtLog_Debug("ApplicationDetail_onCreateDialog_in ");
		Dialog alert = null;
		switch(id) {
        case (DIALOG_INSTALL_YES_NO):
        	AlertDialog.Builder builder;
        	// On API level 28 and above the builder gets the app's AlertDialog theme; below that
        	// the default theme is used.
        	if(Build.VERSION.SDK_INT >= 28)
            {
            	builder = new AlertDialog.Builder(this,R.style.AlertDialogTheme);
            }
            else
            {
            	builder = new AlertDialog.Builder(this);
            }
			alert = builder.setTitle(R.string.STR_01_02_04_ID_09)
				.setIcon(R.drawable.message_icon_check)
				.setMessage(R.string.STR_01_02_04_ID_10)
				.setPositiveButton(R.string.STR_01_02_04_ID_08,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// This reads the current application from the singleton again at
								// tap time, not the field cached in onCreate; goToUrl ignores a
								// null URL.
								goToUrl(appInfo.getCurrentApplication().getUrl());
							}
						})
				.setNegativeButton(R.string.STR_01_02_04_ID_07,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						})
				.create();

			break;
		default:
			break;
		}
		ExtScreenHelper.ExtLog_Debug("ApplicationDetail_onCreateDialog_out ");
		return alert;
	}

     /**
      * Process specification button. <BR>
     * called when install button is pushed  <BR>
     */
    private View.OnClickListener detail_install_button_listener = new View.OnClickListener() {

		public void onClick(View v) {
			// In advanced app mode the user must confirm in a dialog first; otherwise the URL
			// opens straight away.
			if(SDKStateManager.pIsAdvancedAppMode()) {
				showDialog(DIALOG_INSTALL_YES_NO);
			} else {
				goToUrl(currentApplication.getUrl());
			}
		}
      };

	protected void onDestroy() {
		ExtScreenHelper.ExtLog_Debug("ApplicationDetail_onDestroy_in ");
		((AppRadiaoLauncherApp) getApplicationContext()).remove(this);
		// This pairs with the registerReceiver at the end of onCreate, so the receiver stays
		// registered for the activity's whole lifetime, not just while it is resumed.
		unregisterReceiver(mReceiver);
		asyncImageLoader.recycle();
		super.onDestroy();
		ExtScreenHelper.ExtLog_Debug("ApplicationDetail_onDestroy_out ");
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTitle(R.string.STR_01_02_04_ID_01);
		((AppRadiaoLauncherApp) getApplicationContext()).add(this);
		/* Clear fullscreen */
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Orientation is fixed to portrait before the content view is set, and every layout chosen
		// below is a portrait one.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Codes 0 to 6 each have their own layout; any other code falls through to the 2560x1440
		// layout.
		if( ScreenInfo.SCREEN_RESOULUTION==1 )
		{
			setContentView(R.layout.application_detail854_port);
		}
		else if( ScreenInfo.SCREEN_RESOULUTION==0 )
		{
			setContentView(R.layout.application_detail800_port);
		}
		else if( ScreenInfo.SCREEN_RESOULUTION==2 )
		{
			setContentView(R.layout.application_detail960_port);
		}
		else if( ScreenInfo.SCREEN_RESOULUTION==3 )
		{
			setContentView(R.layout.application_detail1280_port);
		}
		else if(ScreenInfo.SCREEN_RESOULUTION==4)
		{
			setContentView(R.layout.application_detail_1184x720_port);
		}
		else if (ScreenInfo.SCREEN_RESOULUTION==6) {
			setContentView(R.layout.application_detail1794x1080_port);
		}
		else if (ScreenInfo.SCREEN_RESOULUTION==5) {
			setContentView(R.layout.application_detail1920x1080_port);
		}
		else{
			setContentView(R.layout.application_detail_2560x1440_port);
		}
		
		mIsLandscape = false;

		/* Get the global variable currentApplication */
		currentApplication = appInfo.getCurrentApplication();

		// initUI needs both the content view and currentApplication, so it must run after the two
		// steps above.
		initUI();

		mFilter = new IntentFilter();
		mFilter.addAction("com.pset.extscreenevent.app.AppsChanged");
		mFilter.addCategory("android.intent.category.AppsChanged");

		// The receiver only sets a flag, and the views are refreshed later in onResume, so a
		// change that arrives while this screen is in front appears only after the next resume.
		mReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				mIsAppsChange = true;
			}
		};

		registerReceiver(mReceiver, mFilter);
	}

	@Override
	protected void onResume() {
		ExtScreenHelper.ExtLog_Debug("ApplicationDetail_onResume_in ");
		super.onResume();
		// Because onCreate requests portrait, the orientation test holds whenever advanced app
		// mode is on, so each resume in that mode starts OpeningActivity without finishing this
		// one.
		if(SDKStateManager.pIsAdvancedAppMode() && this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			Intent intent = new Intent();
			intent.setClass(this, OpeningActivity.class);
			startActivity(intent);
			return;
		} else if(mIsLandscape && !this.getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty) 
				&& !App_Debug_MainMenu.isToLauncherHome()
				&& SDKStateManager.getConnectedMode() == 0
				&& !SDKStateManager.pIsAdvancedAppMode()) {
			Intent intent = new Intent();
			intent.setClass(this,GateWayConnect.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		} else if(mIsAppsChange) {
			// The views are rebuilt from the cached currentApplication, so the button moves to its
			// installed state once the package appears; the flag is then cleared.
			initUI();
			mIsAppsChange = false;
		}
		ExtScreenHelper.ExtLog_Debug("ApplicationDetail_onResume_out ");
	}


	/**
	 * init UI
	 */
	private void initUI() {
		ExtScreenHelper.ExtLog_Debug("ApplicationDetail_initUI_in ");

		Application_Name_textview = (TextView) findViewById(R.id.app_name_textview);
		// A null string info leaves the name view with its layout default instead of failing.
		AppStringInfo currentAppInfo = currentApplication.getAppStingInfo();
		if (currentAppInfo!=null){
			Application_Name_textview.setText(currentAppInfo.getStoreName());
		}
		Application_Category_textview = (TextView) findViewById(R.id.app_category_textview);
		String categoryID = currentApplication.getCategoryID();
		// A category id with no mapped value leaves the category view unchanged.
		String categoryValue = appInfo.getCategoryByCategoryId(categoryID);
		if(categoryValue != null) {
			Application_Category_textview.setText(categoryValue);
		}

		/* Set AppInfo TextView */
		String strAppInfo;
		Application_AppInfo_Title_textview = (TextView) findViewById(R.id.app_final_country);
		Application_AppInfo_textview = (TextView) findViewById(R.id.app_country_textview);
		// The description title and text are shown together only when a description exists;
		// otherwise both are removed from the layout.
		if (currentAppInfo!=null && currentAppInfo.getmDescription()!=null) {
			Application_AppInfo_Title_textview.setVisibility(View.VISIBLE);
			Application_AppInfo_textview.setVisibility(View.VISIBLE);
			strAppInfo = currentAppInfo.getmDescription();
			Application_AppInfo_textview.setText(strAppInfo);
		}
		else {
			Application_AppInfo_Title_textview.setVisibility(View.GONE);
			Application_AppInfo_textview.setVisibility(View.GONE);
		}

		/* Set Application Icon  */
		Application_Icon_imageview = (ImageView) findViewById(R.id.app_icon_imageview);

		/* Set Application Install Button */
		app_install_button = (Button) findViewById(R.id.install_button);

		String packageName = currentApplication.getPackageName();
		// The package's new tag is cleared each time the details are built, including rebuilds
		// from onResume.
		appInfo.clearNewTag(packageName);
		// An installed package gets a disabled button with the installed text and background; any
		// other package gets the click listener, the install text and press feedback.
		if (appInfo.is_install(this, packageName, 0)) {
			app_install_button.setText(R.string.STR_01_02_04_ID_04);
			app_install_button.setBackgroundResource(R.drawable.recommended_installed_button);
			app_install_button.setEnabled(false);
		}
		else
		{
			app_install_button.setOnClickListener(detail_install_button_listener);
			app_install_button.setEnabled(true);
			app_install_button.setText(R.string.STR_01_02_04_ID_03);
			app_install_button.setBackgroundResource(R.drawable.recommended_install_button);
			app_install_button.setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
							// On press the background alpha drops to 100 out of 255, and it goes
							// back to 255 on release or any other action. Returning false lets the
							// normal click handling still run.
							v.getBackground().setAlpha(100);
							v.invalidate();
						break;
					case MotionEvent.ACTION_UP:
							v.getBackground().setAlpha(255);
							v.invalidate();
						break;
					default:
							v.getBackground().setAlpha(255);
							v.invalidate();
						break;
					}
					return false;
				}
			});
		}

		String imageUrl = currentApplication.getImageUrl();
		// A drawable returned at once is shown straight away. The callback fills the icon when
		// loading finishes, using the default image if loading yields null. The load path is the
		// loader base path with the item's image URL appended.
		Drawable cacheImage =
			asyncImageLoader.loadDrawable(false, 0, this, appInfo.getPath() + imageUrl, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl, int pos) {
					if (imageDrawable == null) {
						Application_Icon_imageview.setBackgroundResource(R.drawable.default_image);
					} else {
						Application_Icon_imageview.setImageDrawable(imageDrawable);
					}
	        	}
        	});
		// Until the callback runs, a null return shows the default image as a placeholder.
		if (cacheImage == null) {
			Application_Icon_imageview.setImageResource(R.drawable.default_image);
		} else {
			Application_Icon_imageview.setImageDrawable(cacheImage);
		}
		ExtScreenHelper.ExtLog_Debug("ApplicationDetail_initUI_in ");
   }

	/**
	 * go to view specify url
	 * @param url url to open
	 */
    private void goToUrl (String url) {
    	ExtScreenHelper.ExtLog_Debug("ApplicationDetail_goToUrl_in ");
    	// A null URL does nothing; any other URL is parsed and handed to whichever activity
    	// handles ACTION_VIEW for it.
    	if (url==null) {
    		return;
    	}
	    Uri uri = Uri.parse(url);
	    startActivity(new Intent(Intent.ACTION_VIEW, uri));
	    ExtScreenHelper.ExtLog_Debug("ApplicationDetail_goToUrl_out ");
	}
}
