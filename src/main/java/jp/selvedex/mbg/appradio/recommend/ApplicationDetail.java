/*
 * Activity that shows the app chosen in AppRecommendManager, with its localized description,
 * category, detail URL, icon and an install button whose state follows whether the package is
 * installed. onCreate picks a landscape or portrait layout from the device connection and
 * screenType, reads the selected app, fills the views and registers a receiver for AppsChanged
 * broadcasts. onResume may redirect to OpeningActivity or GateWayConnect, or it refills the views
 * when needsRefresh is set. onDestroy undoes the app registration and the receiver and releases
 * the image loader.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * 
 * Activity of Application Detail Info.
 *
 */
public class ApplicationDetail extends BaseActivity
{
    /**
     * Set from getSelectedApp in onCreate; installLayoutFactory reads it, so it must be assigned
     * before the first fill.
     */
    AppDetail appSource;

    AppRecommendManager recommendManager = AppRecommendManager.getInstance();

    private ImageLoader imageLoader = new ImageLoader();

    /**
     * True only when onCreate chose a connected landscape layout; onResume uses it to detect a
     * disconnect that happened after creation.
     */
    private boolean landscape = false;

    /**
     * When true, the next onResume that reaches its last branch reruns installLayoutFactory and
     * then clears the flag.
     */
    boolean needsRefresh = false;

    /**
     * Attached to the install button only while the package is not installed.
     */
    private View.OnClickListener clickListener = new ActionClickListener(this);
    
    /////////////////////////UI objects //////////////
    private TextView nameTextView;

    ImageView iconView;

    private Button installButton;

    private TextView categoryTextView;
    
    private TextView finalCountryView;
    
    private TextView countryTextView;

    protected IntentFilter intentFilter;

    protected BroadcastReceiver receiver;
    
    /**
     * Does nothing for a null URL; otherwise it opens the URL with an ACTION_VIEW intent.
     */
    final void openUrl(String urlString)
    {
        ExtScreenLog.debug("ApplicationDetail_goToUrl_in ");
        if (urlString != null)
        {
            Uri uri = Uri.parse(urlString);

            startActivity(new Intent(Intent.ACTION_VIEW, uri));
          
            ExtScreenLog.debug("ApplicationDetail_goToUrl_out ");
        }
    }
    


    /**
     * Fills every view from appSource and the recommend manager. It needs setContentView and
     * appSource set first, and it can run again on refresh, so each branch sets the button's text,
     * background, enabled state and listeners in full.
     */
    private void installLayoutFactory()
    {
        ExtScreenLog.debug("ApplicationDetail_initUI_in ");
        nameTextView = (TextView) findViewById(R.id.app_name_textview);

        // A null localized entry leaves the name at its layout text and hides both detail URL
        // views.
        RecommendItem localized = appSource.findLocalized();

        if (localized != null)
        {
            nameTextView.setText(localized.getDescription());
        }

        categoryTextView = (TextView) findViewById(R.id.app_category_textview);
        String version =appSource.getVersion();
        // The category name is looked up with the app's version string as its key; a null result
        // keeps the layout text.
        String category = recommendManager.getCategoryName(version);
        if (category != null)
        {
            categoryTextView.setText(category);
        }
        
        finalCountryView = (TextView) findViewById(R.id.app_final_country);

        
        countryTextView = (TextView) findViewById(R.id.app_country_textview);

        
        // The country label and the URL text are shown or hidden together, and they are shown only
        // when a localized detail URL exists.
        if (localized != null && localized.getDetailUrl() != null)
        {
            finalCountryView.setVisibility(View.VISIBLE);
            countryTextView.setVisibility(View.VISIBLE);

            String url = localized.getDetailUrl();

            countryTextView.setText(url);
        }
        else
        {
            finalCountryView.setVisibility(View.GONE);
            countryTextView.setVisibility(View.GONE);
        }

        iconView = (ImageView) findViewById(R.id.app_icon_imageview);
        installButton = (Button) findViewById(R.id.install_button);

        String packageName = appSource.getPackageName();

        // Called on every fill, including refreshes from onResume.
        recommendManager.disableNewApp(packageName);
        
        // check whether it is installed now.
        if (recommendManager.isPackageInstalled(this, packageName, 0))
        {
            // change the value of button.
            installButton.setText(R.string.STR_01_02_04_ID_04);
            // An installed package gets a disabled button with the installed text and background,
            // so no install action can start.
            installButton.setBackgroundResource(R.drawable.recommended_installed_button);

            installButton.setEnabled(false);
        }
        else
        {
            // create a listener for action on button.
            installButton.setOnClickListener(clickListener);
            installButton.setEnabled(true);
            installButton.setText(R.string.STR_01_02_04_ID_03);
            installButton.setBackgroundResource(R.drawable.recommended_install_button);
            installButton.setOnTouchListener(new TouchAlphaListener(this));
        }

        String urlBase = appSource.getIconPath();

        // The URL is the manager's base URL followed by the icon path, joined with no separator
        // added. A null return falls back to default_image, and the callback built with this
        // activity receives the asynchronous load.
        Drawable drawable = imageLoader.loadAsync(false, 0, this,recommendManager.getBaseUrl()+ urlBase,
                new ImageLoadCallback(this));
        if (drawable == null)
        {
            iconView.setImageResource(R.drawable.default_image);
        }
        else
        {
            iconView.setImageDrawable(drawable);
        }
        ExtScreenLog.debug("ApplicationDetail_initUI_in ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setTitle(R.string.STR_01_02_04_ID_01);
        
        // The registration here pairs with unregisterActivity in onDestroy.
        AppRadiaoLauncherApp context = (AppRadiaoLauncherApp) getApplicationContext();
        context.registerActivity(this);

        // A connected device gets a fullscreen landscape layout chosen by screenType: 1 gives 854,
        // 0 gives 800, 2 gives 960, 3 gives 1280, 4 gives 1184x720, 6 gives 1794x1080, 5 gives
        // 1920x1080, and any other value gives 2560x1440.
        if (DeviceBridge.isDeviceConnected())
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            if (1==DeviceInfoLoader.screenType)
            {
                setContentView(R.layout.application_detail854);
            }else if(DeviceInfoLoader.screenType == 0)
            {
                setContentView(R.layout.application_detail800);
            }
            else if(2==DeviceInfoLoader.screenType)
            {
                setContentView(R.layout.application_detail960);
            }
            else if(3==DeviceInfoLoader.screenType)
            {
                setContentView(R.layout.application_detail1280);
            }
            else if(4==DeviceInfoLoader.screenType)
            {
                setContentView(R.layout.application_detail_1184x720);
            }
            else if(6==DeviceInfoLoader.screenType)
            {
                setContentView(R.layout.application_detail1794x1080);
            }
            else if(5==DeviceInfoLoader.screenType)
            {
                setContentView(R.layout.application_detail1920x1080);
            }
            else
            {
                setContentView(R.layout.application_detail_2560x1440);
            }
            
            
            landscape = true;
        }
        else
        {
            // When not connected, the same screenType mapping picks the portrait variants, and
            // fullscreen is cleared.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (1==DeviceInfoLoader.screenType)
            {
                setContentView(R.layout.application_detail854_port);
            }else if(DeviceInfoLoader.screenType == 0)
            {
                setContentView(R.layout.application_detail800_port);
            }
            else if(2==DeviceInfoLoader.screenType)
            {
                setContentView(R.layout.application_detail960_port);
            }
            else if(3==DeviceInfoLoader.screenType)
            {
                setContentView(R.layout.application_detail1280_port);
            }
            else if(4==DeviceInfoLoader.screenType)
            {
                setContentView(R.layout.application_detail_1184x720_port);
            }
            else if(6==DeviceInfoLoader.screenType)
            {
                setContentView(R.layout.application_detail1794x1080_port);
            }
            else if(5==DeviceInfoLoader.screenType)
            {
                setContentView(R.layout.application_detail1920x1080_port);
            }
            else
            {
                setContentView(R.layout.application_detail_2560x1440_port);
            }
            
            
            landscape = false;
        }

        // The selected app is read after setContentView and before installLayoutFactory, because
        // the fill needs both the views and appSource.
        appSource = recommendManager.getSelectedApp();
        
        installLayoutFactory();
        // The filter matches the AppsChanged action. The receiver, built with this activity, is
        // registered once per onCreate and unregistered in onDestroy.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.pset.extscreenevent.app.AppsChanged");
        intentFilter.addCategory("android.intent.category.AppsChanged");
        receiver = new FlagReceiver(this);
        ApplicationDetail.this.registerReceiver(receiver, intentFilter);
    }


    @Override
    protected Dialog onCreateDialog(int id)
    {
        ExtScreenLog.debug("ApplicationDetail_onCreateDialog_in ");
        // Only id 1 builds a dialog, a confirm box with confirm and cancel buttons; any other id
        // returns null.
        AlertDialog dialog = null;
        switch (id)
        {
            case 1:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.STR_01_02_04_ID_09)
                        .setIcon(R.drawable.message_icon_check).setMessage(R.string.STR_01_02_04_ID_10)
                        .setPositiveButton(R.string.STR_01_02_04_ID_08, new ConfirmClickListener(this))
                        .setNegativeButton(R.string.STR_01_02_04_ID_07, new CancelClickListener(this)).create();
                break;
            default:
                ExtScreenLog.debug("ApplicationDetail_onCreateDialog_out ");
                dialog = null;
                break;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    protected void onDestroy()
    {
        ExtScreenLog.debug("ApplicationDetail_onDestroy_in ");
        AppRadiaoLauncherApp context = (AppRadiaoLauncherApp) getApplicationContext();
        context.unregisterActivity(this);

        // This pairs with registerReceiver in onCreate; the image loader is released before the
        // superclass teardown.
        unregisterReceiver(receiver);
        imageLoader.release();
        super.onDestroy();
        ExtScreenLog.debug("ApplicationDetail_onDestroy_out ");
    }
    
    @Override
    protected void onResume()
    {
        ExtScreenLog.debug("ApplicationDetail_onResume_in ");
        super.onResume();

        // A device that is connected while this activity has not requested landscape sends the
        // user to OpeningActivity; this activity is not finished.
        if (DeviceBridge.isDeviceConnected() && (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE))
        {
            Intent intent = new Intent();

            intent.setClass(this, OpeningActivity.class);

            startActivity(intent);
        }
        else if ((landscape) && !(this.getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty))
                && (!App_Debug_MainMenu.isToLauncherHome())
                && DeviceBridge.getCurrentStatus()==0
                && !DeviceBridge.isDeviceConnected())
        {
            // Landscape layout while no longer connected: finish and go to GateWayConnect.
            Intent intent = new Intent();

            intent.setClass(this, GateWayConnect.class);
            // CLEAR_TOP removes the activities above an existing GateWayConnect, and finish also
            // closes this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);

            finish();
        }
        else
        {
            if (needsRefresh)
            {
                installLayoutFactory();
                needsRefresh = false;
            }
            ExtScreenLog.debug("ApplicationDetail_onResume_out ");
        }
    }
}
