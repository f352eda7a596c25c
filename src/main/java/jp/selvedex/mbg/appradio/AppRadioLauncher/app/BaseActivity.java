/*
 * Base activity for the launcher's screens. It listens to both PioneerKit and AAM2 events, shows a
 * warning dialog when the vehicle is not parked or a connected device is not enabled, and holds a
 * screen-dim wake lock while an authorised app runs in advanced app mode. onResume registers the
 * activity with PioneerKitDispatcher, AAM2KitManager and AdvancedAppModeManager and onPause
 * removes it, so callbacks arrive only while it is in front. The parking callbacks and onResume
 * share one dialog field, so a single warning is tracked at a time.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import jp.selvedex.ce.aam2.AAM2Kit.AAM2AdvancedAppModeInfo;
import jp.selvedex.ce.aam2.AAM2Kit.AAM2KitManager;
import jp.selvedex.ce.aam2.AAM2Kit.AAM2Listener;
import jp.selvedex.mbg.appradio.AAM2Service.app.FrontAppMonitor;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.AppRegistry;
import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.AppRadioService.app.ServerBaseActivity;
import jp.selvedex.mbg.appradio.AppRadioService.app.FrontAplMonitor;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.AppAuthorizer;
import jp.selvedex.mbg.pioneerkit.AdvancedAppModeInfo;
import jp.selvedex.mbg.pioneerkit.PioneerKitListener;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class BaseActivity extends ServerBaseActivity implements AAM2Listener, PioneerKitListener {

	/**
	 * Name of the shared preferences file that AccessoryActivity writes and OpeningActivity reads.
	 */
	public static final String SETTING_INFO = "setting_infos";
	
	public static final String BT_STATUS_SHOW 		  = "BT_SHOW";
	public static final String VIEWSTATUS 			  = "VIEWSTATUS";
	public static final String VERSION_UP_STATUS 	  = "VERSION_UP_STATUS";
    public final  String           BcakGround            = "BACKGROUND";
    public final  String           BcakGround_AAM2       = "BACKGROUND_AAM2";

	/**
	 * When true, onResume skips the connected-device warning check entirely.
	 */
	protected boolean suppressDialog;
	
	private PowerManager.WakeLock wakeLock = null;


	/**
	 * LayoutInflater accepts a factory only once, so this guard stops a second call from setting
	 * it again.
	 */
	private boolean layoutFactoryInstalled = false;



	private void installLayoutFactory() {
		if (!layoutFactoryInstalled) {
			layoutFactoryInstalled = true;
			getLayoutInflater().setFactory(new MenuViewFactory(this));
		}
	}

    protected int getAam2Mode() {
        return AAM2KitManager.getMode();
    }

	@Override
	public void onAttachedToWindow() {
	    super.onAttachedToWindow();
	}

    private AlertDialog dialog = null;
    /**
     * Set when a warning is shown; the next onResume only clears it instead of re-checking, so one
     * resume after a warning leaves the dialog as it is.
     */
    private boolean dialogShown = false;
    
    /**
     * 駐車中でなければ警告ダイアログを表示し、駐車中なら閉じる
     */
    public void onReceiveParkingInfo(boolean ParkingFlag) {
        ExtScreenLog.debug("Parking");
        // A recognised navigation type never gets the parking warning.
        boolean navi_call = NaviTypeUtils.isKnownNaviType();
        if (!ParkingFlag) {
            if (!navi_call) {
                // The earlier warning is dismissed before being replaced, so repeated not-parked
                // events leave only the newest dialog on screen.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.message_icon_check)
                        .setTitle(R.string.STR_01_01_01_ID_10)
                        .setMessage(R.string.STR_01_01_01_ID_15)
                        .setPositiveButton(R.string.STR_01_07_03_ID_05, new NavigateToMainDialogListener(this))
                        .create();
                dialog.setOnKeyListener(new DialogBackKeyCloseListener(this));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialogShown = true;
            }
        } else {
            // Parking closes the warning and clears the field, so onResume may build a fresh one
            // later.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * Same logic as onReceiveParkingInfo, driven by the AAM2 listener instead of PioneerKit.
     */
    public void onAAM2ReceiveParkingInfo(boolean ParkingFlag) {
        ExtScreenLog.debug("Parking");
        boolean navi_call = NaviTypeUtils.isKnownNaviType();
        if (!ParkingFlag) {
            if (!navi_call) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.message_icon_check)
                        .setTitle(R.string.STR_01_01_01_ID_10)
                        .setMessage(R.string.STR_01_01_01_ID_15)
                        .setPositiveButton(R.string.STR_01_07_03_ID_05, new NavigateToMainDialogListener(this))
                        .create();
                dialog.setOnKeyListener(new DialogBackKeyCloseListener(this));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialogShown = true;
            }
        } else {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		installLayoutFactory();

        // Created once per activity, but acquired only by the advanced-app-mode start callbacks.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        }
	}

	@Override
	protected void onDestroy() {
		// Released here as well, so a lock still held when the activity is destroyed does not stay
		// held.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onDestroy();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors the registrations in onResume, so only the resumed activity receives kit and
		// advanced-mode callbacks.
		PioneerKitDispatcher.getInstance().removeActivity(this);
        AAM2KitManager.removeListener(this);
        AdvancedAppModeManager.getInstance().unregisterActivity(this);

	}
	@Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

	@Override
	protected void onResume() {
		super.onResume();
		PioneerKitDispatcher.getInstance().addActivity(this);
        AAM2KitManager.addListener( this );
        AdvancedAppModeManager.getInstance().registerActivity(this);
		
		// A connected device forces landscape and full screen; without one, full screen is cleared
		// again.
		if(DeviceBridge.isDeviceConnected())
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
        if(DeviceBridge.isDeviceConnected() )
		{
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		if (!suppressDialog && DeviceBridge.isDeviceConnected() ) {
		    
		    if(dialogShown)
		    {
		        dialogShown = false;
		    } else {
		    
                boolean navi_call = NaviTypeUtils.isKnownNaviType();
                // An enabled device or a known navigation type removes any warning; otherwise a
                // warning is built only if none exists yet.
                if (DeviceBridge.isDeviceEnabled() || navi_call ) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                } else {
                    if (dialog == null) {
                        dialog = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.message_icon_check)
                        .setTitle(R.string.STR_01_01_01_ID_12)
                        .setMessage(R.string.STR_01_01_01_ID_15)
                        .setPositiveButton(R.string.STR_01_07_03_ID_05, new NavigateToMainDialogListener(this))
                        .create();
                        dialog.setOnKeyListener(new DialogBackKeyCloseListener(this));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        dialogShown = true;
                    }
                }
		    }
		}
	}

    /**
     * Certification results are ignored here; LogCatViewer overrides this to refresh its log.
     */
    public void onCertifiedResult(boolean ModeFlag) {
        
    }

    public void onStartAdvancedAppMode(AdvancedAppModeInfo info) {
        ExtScreenLog.debug("onAdvanstMode true");
        // Orientation 0 forces landscape; the wake lock is taken only when the foreground package
        // has an AppAuthorizer entry.
        if(info.getOrientation() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        String pkgName = FrontAplMonitor.getForegroundPackage();
        if(pkgName != "")
        {
            if(AppAuthorizer.getInstance().hasEntry(pkgName)) {
                // Acquired without a timeout; it stays held until the stop callback or onDestroy
                // releases it.
                wakeLock.acquire();
            }
        }
    }

    public void onStopAdvancedAppMode() {
        ExtScreenLog.debug("onAdvanstMode false");
        // Releases only if held, so a stop with no earlier acquire does nothing.
        if(wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void onAAM2CertifiedResult(boolean ModeFlag) {
        
    }

    /**
     * AAM2 counterpart of onStartAdvancedAppMode, checking the foreground package against
     * AppRegistry instead.
     */
    public void onAAM2StartAdvancedAppMode(AAM2AdvancedAppModeInfo info) {
        ExtScreenLog.debug("onAdvanstMode true");
        if(info.getOrientation() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        String pkgName = FrontAppMonitor.getForegroundPackage();
        if(pkgName != "")
        {
            if(AppRegistry.getInstance().isRegisteredPackage(pkgName)) {
                wakeLock.acquire();
            }
        }
    }

    public void onAAM2StopAdvancedAppMode() {
        ExtScreenLog.debug("onAdvanstMode false");
        if(wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
    
    /**
     * AAM2 connection state changes get no handling here.
     */
    @Override
    public void AAM2handleConnected() { }
    
    @Override
    public void AAM2handleReset() { }
    
    @Override
    public void AAM2handleConnecting() { }

    @Override
    public void AAM2handleAccept() { }

    @Override
    public void AAM2handleException() { }

}
