/*
 * Start screen that waits for a head-unit connection over Bluetooth, shows the connection state as
 * an icon, and forwards to OpeningActivity or MainActivity once conditions allow. onCreate either
 * forwards at once or builds a size-specific layout, starts the kit controllers, starts the
 * recommended-app fetch, shows at most one first-run dialog from a fixed priority chain, and
 * registers a Bluetooth broadcast receiver. Connection callbacks, both the BaseActivity ones and
 * the AAM2 variants, refresh the icon through setBtConnectStatus before delegating to the
 * superclass. Static fields such as activeInstance, pageShown, gotoMain, showMatchingMsg,
 * progressDialog and pioneerKitStarted are shared across instances and exposed through static
 * methods. onResume and onPause must therefore keep activeInstance and pageShown in step with
 * visibility.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import jp.selvedex.ce.aam2.AAM2Kit.AAM2KitController;
import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.apps.AppInfoHolder;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AdvancedAppModeManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;
import jp.selvedex.mbg.appradio.recommend.RecommendFileUtil;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class GateWayConnect extends BaseActivity {

	/**
	 * createCount and taskId are written only in onCreate and are used only for logging; each full
	 * onCreate increments createCount.
	 */
	private static int createCount = 0;
	private static int taskId = 0;
	/**
	 * One-shot request set through setbGotoMain; onResume opens OpeningActivity when it is true
	 * and then clears it.
	 */
	private static boolean gotoMain = false;


	/**
	 * One-shot flag set through setbShowMatchingMsg; onResume shows DIALOG_MATCHING_MSG and clears
	 * it, but only on the branch that stays on this screen.
	 */
	private static boolean showMatchingMsg = false;



	/**
	 * True only between the staying branch of onResume and the next onPause; checkPageShow acts
	 * only while it is true.
	 */
	private static boolean pageShown = false;

	/**
	 * Dialog ids passed to showDialog and switched on in createConfirmDialog and onCreateDialog.
	 * DIALOG_CONFIRM_BTConnect has no case in either switch, so it would produce a bare
	 * AlertDialog with nothing set on it.
	 */
	public static final int DIALOG_CONFIRM_EXIT = 0x00;
	public static final int DIALOG_CONFIRM_BTConnect = 0x02;
	public static final int DIALOG_MATCHING_MSG = 0x03;
	public static final int DIALOG_VK_INSTALL = 0x04;
	public static final int DIALOG_VK_TOSETTING = 0x05;
	public static final int DIALOG_VK_DEFAULT_ENABLE = 0x06;
	public static final int DIALOG_DATA_UPLOAD_CAUTION = 0x08;
	public static final int DIALOG_LINE_POP_UP = 0x09;
	public static final int DIALOG_LAUNCHED_THROUGH = 0x0A;
	public static final int DIALOG_USAGE_STATS_SETTING = 0x0B;

	/**
	 * Boolean extra key; when the launching intent carries it as true, onCreate goes straight to
	 * OpeningActivity and finishes.
	 */
	public static final String IsAdVancedMode = "IsAdVancedMode";

	public static boolean isbGotoMain() {
		return gotoMain;
	}

	public static void setbGotoMain(boolean b) {
		gotoMain = b;
	}

	public static void setbShowMatchingMsg(boolean b) {
		showMatchingMsg = b;
	}



	/**
	 * Instance that checkPageShow starts activities from; it is set in onCreate and on the staying
	 * branch of onResume, and cleared in onPause.
	 */
	private static GateWayConnect activeInstance;

	/**
	 * One progress dialog shared by all instances; showProgress replaces it, and closeProgress
	 * (called from AAM2handleConnected and onDestroy) dismisses it.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * Guards startPioneerKit and stopPioneerKit so that repeated calls start or stop the two
	 * controllers once per transition.
	 */
	private static boolean pioneerKitStarted = false;
	
	

	/**
	 * Starts PioneerKitHelper and AAM2KitController with the application context rather than the
	 * caller, then sets pioneerKitStarted; a second call before stopPioneerKit does nothing.
	 */
	public static void startPioneerKit(Context c) {
		ExtScreenLog.debug("GateWayConnect_startPioneerKit_in ");
		if (!pioneerKitStarted) {
			PioneerKitHelper.start(c.getApplicationContext(),
					PioneerKitDispatcher.getInstance());
			AAM2KitController.start(c.getApplicationContext(),
			AdvancedAppModeManager.getInstance());
			pioneerKitStarted = true;
		}
		ExtScreenLog.debug("GateWayConnect_startPioneerKit_out ");

	}

	/**
	 * Mirror of startPioneerKit: it stops both controllers only if they were started, so calling
	 * it twice, or before any start, has no effect.
	 */
	public static void stopPioneerKit(Context c) {
		ExtScreenLog.debug("GateWayConnect_stopPioneerKit_in ");
		if (pioneerKitStarted) {
			PioneerKitHelper.stop(c.getApplicationContext(),
					PioneerKitDispatcher.getInstance());
			AAM2KitController.stop(c.getApplicationContext(),
			AdvancedAppModeManager.getInstance());
			pioneerKitStarted = false;
		}
		ExtScreenLog.debug("GateWayConnect_stopPioneerKit_out ");

	}

	/**
	 * Filter and receiver for adapter state, scan mode and bond state broadcasts; they are
	 * registered at the end of onCreate and unregistered in onDestroy only when receiverRegistered
	 * is set.
	 */
	protected IntentFilter btStateFilter;
	protected BroadcastReceiver btReceiver;

	private ImageView btStatusImage;
	private ImageView titleImage;
	private Button settingButton;
	private Button compatibleAppsButton;

	private AppInfoHolder appInfoHolder;

	String startSettingKey = "START_SETTING";

	private int btState = STATE_NONE;
	private TextView recommendCountText = null;

	/**
	 * Connection states compared against getServiceState and getAam2Mode. STATE_CONNECTED is
	 * 0xFF03, that is 65283, which is also the request code of the Bluetooth enable request in
	 * showBtInfo and is matched by case 65283 in onActivityResult.
	 */
	public static final int STATE_NONE = 0xFF00;

	public static final int STATE_ACCEPT = 0xFF01;
	public static final int STATE_CONNECTING = 0xFF02;
	public static final int STATE_CONNECTED = 0xFF03;
	public static final int STATE_EXCEPTION = 0xFF04;

	/**
	 * When this result code comes back for request 23, onActivityResult shows the discovery wait
	 * progress.
	 */
	private int discoveryResultCode = 120;

	boolean resumed = false;
	int index = 0;

	private boolean idle = false;

	/** when BluetoothConnectInfo is shown, this flg shall be set. */
	private boolean btInfoShown = false;

	boolean launchWaiting = false;

	/**
	 * Read by isDialogClosed and by case 0 of onActivityResult; onCreate falls through to
	 * showBtInfo only when it is false.
	 */
	boolean dialogShowing = false;

	boolean dialogPending = false;

	private boolean handledFlag = false;

	private boolean checkedFlag = false;
	
	private final int firstCode = 0x01;
	private final int secondCode = 0x02;
	private final int thirdCode = 0x03;
	private final int noneCode = -1;
	
	AppRecommendManager recommendManager = AppRecommendManager
			.getInstance();
	
	TelephonyManager telephonyManager = null;
	
	SharedPreferences settingPrefs = null;
	
	/**
	 * Preference file and key for the keyboard install prompt; the default of true keeps the
	 * prompt eligible until false is stored.
	 */
	public static final String PREFERENCES_VK_INSTALL_INFOSHOW = "vkinfoshow";
	public static final String PREFERENCES_VK_INSTALL = "jp.selvedex.mbg.appradio.AppRadioLauncher.screen.vkinstall";

	final boolean isDialogClosed() {
		return !dialogShowing;
	}



	/**
	 * Shows DIALOG_MATCHING_MSG; onResume calls it once per showMatchingMsg request.
	 */
	private void installLayoutFactory() {
		ExtScreenLog.debug("GateWayConnect_showMatchingMsg_in ");

		showDialog(DIALOG_MATCHING_MSG);

		ExtScreenLog.debug("GateWayConnect_showMatchingMsg_out ");
	}

	/**
	 * Opens OpeningActivity from the visible instance only when trigger is true, the page is
	 * showing and stackSize is 0; with no resumed instance it returns at once.
	 */
	public static void checkPageShow(boolean trigger, int stackSize) {
		ExtScreenLog.debug("GateWayConnect_checkPageShow_in ");
		if (activeInstance == null) {
			return;
		}
		if (trigger && pageShown && 0 == stackSize) {
			Intent intentX = new Intent();
			intentX.setClass(activeInstance, OpeningActivity.class);
			intentX.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activeInstance.startActivity(intentX);
		}

		ExtScreenLog.debug("GateWayConnect_checkPageShow_out ");
	}

	/** show BTinfo Dialog */
	final void showBtInfo() {
		ExtScreenLog.debug("GateWayConnect_showBTInfo_in ");

		// 1.BT info has been shown.
		if (btInfoShown) {
			return;
		}

		// A missing adapter is treated like a disabled one, leaving enableResult false.
		BluetoothAdapter btAdapter = null;
		boolean enableResult = false;
		btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (null != btAdapter) {
			enableResult = btAdapter.isEnabled();
		}
		// When isDopPackage is true and no Bluetooth address is stored, it opens BTDialog under
		// request 4; with an address but the adapter off, it asks the system to enable Bluetooth
		// under request 65283. With an address and the adapter on nothing is launched, yet
		// btInfoShown is still set, so the prompt stays suppressed until onActivityResult clears
		// the flag.
		if (AppRadiaoLauncherApp.isDopPackage()) {
			SharedPreferences preferences = getSharedPreferences(
					"jp.selvedex.mbg.appradio.AppRadioService.bt.Address", 0);
			String btAddress = preferences.getString(
					"jp.selvedex.mbg.appradio.AppRadioService.bt.Address", null);
			if (btAddress == null) {
				Intent btDialogX = new Intent(this, BTDialog.class);
				startActivityForResult(btDialogX, 4);
			} else if (btAddress != null && !enableResult) {
				Intent requestBtEnableX = new Intent(
						"android.bluetooth.adapter.action.REQUEST_ENABLE");
				startActivityForResult(requestBtEnableX, STATE_CONNECTED);
			}
			btInfoShown = true;
		} else {
			// Other packages choose by app list mode: mode 0 opens BTDialog, and mode 1 with the
			// adapter off asks to enable Bluetooth; any other mode, or mode 1 with Bluetooth on,
			// launches nothing.
			jp.selvedex.mbg.appradio.recommend.AppRecommendManager recommendManager = AppRecommendManager
					.getInstance();
			if (recommendManager.getAppListMode() == 0) {
				Intent btDialogX = new Intent(this, BTDialog.class);
				startActivityForResult(btDialogX, 4);
			} else if (recommendManager.getAppListMode() == 1 && !enableResult) {
				Intent requestBtEnableX = new Intent(
						"android.bluetooth.adapter.action.REQUEST_ENABLE");
				startActivityForResult(requestBtEnableX, STATE_CONNECTED);
			}
			btInfoShown = true;
		}
		ExtScreenLog.debug("GateWayConnect_showBTInfo_out ");

	}

	/**
	 * Sets btStatusImage from the service state and the AAM2 mode; if onCreate never found the
	 * image view, for example because it forwarded away, this does nothing.
	 */
	final void setBtConnectStatus() {
		ExtScreenLog.debug("GateWayConnect_setBTConnectStatus_in ");
		// check if connect status has been initialized.
		if (btStatusImage != null) {
			// get connect status.
			int iState = getServiceState();
			int aam2 = getAam2Mode();

			if (AppRadiaoLauncherApp.isDopPackage()) {
				BluetoothAdapter btAdapter = null;
				boolean enableResult = false;
				btAdapter = BluetoothAdapter.getDefaultAdapter();
				if (null != btAdapter) {
					enableResult = btAdapter.isEnabled();
				}
				// When isDopPackage is true, a disabled or absent adapter forces the error icon
				// whatever the service state.
				if (!enableResult) {
					if (btStatusImage != null) {
						btStatusImage
								.setImageResource(R.drawable.icon_dop_bt_error);
					}
					return;
				}

				// check the connect status(image resource)
				if (btStatusImage != null) {
					// STATE_NONE and STATE_EXCEPTION both show the error icon; an unrecognised
					// value falls to the generic waiting icon rather than to a dop one.
					switch (iState) {
					case STATE_NONE:
						btStatusImage
								.setImageResource(R.drawable.icon_dop_bt_error);
						break;
					case STATE_ACCEPT:
						btStatusImage
								.setImageResource(R.drawable.icon_dop_bt_waiting);
						break;
					case STATE_CONNECTING:
						btStatusImage
								.setImageResource(R.drawable.icon_dop_bt_connecting);
						break;
					case STATE_CONNECTED:
						btStatusImage
								.setImageResource(R.drawable.icon_dop_bt_finish);
						break;
					case STATE_EXCEPTION:
						btStatusImage
								.setImageResource(R.drawable.icon_dop_bt_error);
						break;
					default:
						btStatusImage
								.setImageResource(R.drawable.icon_bt_waiting);
						break;
					}

				}

			} else {
				// check the connect status(image resource)
				if ((iState == STATE_CONNECTED) || aam2 == STATE_CONNECTED) {
					btStatusImage.setImageResource(R.drawable.icon_bt_finish);
				} else {
					btStatusImage.setImageResource(R.drawable.icon_bt_waiting);
				}
			}
		}
		ExtScreenLog.debug("GateWayConnect_setBTConnectStatus_out ");

	}


	/**
	 * True until "launchedthrough" in setting_infos is stored as true; a missing key reads as
	 * false, so the dialog is due on first run.
	 */
	final boolean isLaunchedThroughDialogNeedShow() {
		ExtScreenLog.debug("GateWayConnect_isLaunchedThroughDialogNeedShow_in ");
		SharedPreferences achSettings = getSharedPreferences("setting_infos", MODE_PRIVATE);
        boolean achP = achSettings.getBoolean("launchedthrough", false);
        
		ExtScreenLog.debug("GateWayConnect_isLaunchedThroughDialogNeedShow_out ");

        return !achP;
	}
	
	/**
	 * Decides whether to suggest installing a keyboard. Domestic builds: due when neither keyboard
	 * package is installed and none of the listed service packages exists at version 1.4.0 or
	 * later. Overseas builds: due when the car keyboard is missing. Nothing is due once vkinfoshow
	 * is stored false.
	 */
	final boolean isVKInstallDialogNeedShow() {
		ExtScreenLog.debug("GateWayConnect_isVKInstallDialogNeedShow_in ");
		boolean bShow = false;
		boolean isForOversea=getResources().getBoolean(R.bool.isForOverseaRelease);
		SharedPreferences preferences = getSharedPreferences(PREFERENCES_VK_INSTALL, 0);
		boolean isshowed=preferences.getBoolean(PREFERENCES_VK_INSTALL_INFOSHOW, true);
		
		if(isshowed){
			if(!isForOversea && !checkApkExist("jp.selvedex.linkwithkeyboard.pb.atok")&&!checkApkExist("jp.selvedex.mbg.appradio.carkeyboard")){
				if(!checkATOKExist("com.justsystems.atokmobile.service") && !checkATOKExist("com.justsystems.atokmobile.tv.service") && !checkATOKExist("com.justsystems.atokmobile.pv.service") && !checkATOKExist("com.justsystems.atokmobile.mv.service") && !checkATOKExist("com.justsystems.atokmobile.mtv.service")){
					bShow = true;
				}
			}else if(isForOversea && !checkApkExist("jp.selvedex.mbg.appradio.carkeyboard"))
				bShow = true;
		}
		
		if (!bShow) {
			ExtScreenLog.debug("GateWayConnect_isVKInstallDialogNeedShow_out ");
		}
		return bShow;
	}

	/**
	 * Decides whether to send the user to input-method settings: a supported keyboard is installed
	 * but none appears in the enabled input method list. Domestic builds accept either keyboard
	 * package or any listed service package at 1.4.0 or later; overseas builds look at the car
	 * keyboard only.
	 */
	final boolean isVKEnableDialogNeedShow() {
		ExtScreenLog.debug("GateWayConnect_isVKEnableDialogNeedShow_in ");
		boolean bShow = false;
		boolean isForOversea = getResources().getBoolean(
				R.bool.isForOverseaRelease);
		String imeListString = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ENABLED_INPUT_METHODS);
		if (!isForOversea) {
			if (checkApkExist("jp.selvedex.linkwithkeyboard.pb.atok")
					|| checkApkExist("jp.selvedex.mbg.appradio.carkeyboard")
					|| checkATOKExist("com.justsystems.atokmobile.service")
					|| checkATOKExist("com.justsystems.atokmobile.tv.service")
					|| checkATOKExist("com.justsystems.atokmobile.pv.service")
					|| checkATOKExist("com.justsystems.atokmobile.mv.service")
					|| checkATOKExist("com.justsystems.atokmobile.mtv.service")) {
				// The enabled list is a single string, so these are substring tests on it; the
				// service packages go through checkATOKList, which also applies the version check.
				if (!imeListString
						.contains("jp.selvedex.linkwithkeyboard.pb.atok")
						&& !imeListString
								.contains("jp.selvedex.mbg.appradio.carkeyboard")) {
					if (!checkATOKList(imeListString,
							"com.justsystems.atokmobile.service")
							&& !checkATOKList(imeListString,
									"com.justsystems.atokmobile.tv.service")
							&& !checkATOKList(imeListString,
									"com.justsystems.atokmobile.pv.service")
							&& !checkATOKList(imeListString,
									"com.justsystems.atokmobile.mv.service")
							&& !checkATOKList(imeListString,
									"com.justsystems.atokmobile.mtv.service")) {
						bShow = true;
					}
				}
			}
		} else if (isForOversea) {
			if (checkApkExist("jp.selvedex.mbg.appradio.carkeyboard")) {
				if (!imeListString.contains("jp.selvedex.mbg.appradio.carkeyboard"))
					bShow = true;
			}
		}
		if (!bShow) {
			ExtScreenLog.debug("GateWayConnect_isVKEnableDialogNeedShow_out ");
		}
		return bShow;
	}


	/**
	 * Decides whether to prompt about the default keyboard: a supported keyboard is installed and
	 * enabled but is not the current default, and vkcautiondefaultshow has not been stored false.
	 * DEFAULT_INPUT_METHOD holds one id, so each contains test is again a substring match.
	 */
	final boolean isVKDefaultEnableDialogNeedShow() {
		ExtScreenLog.debug("GateWayConnect_isVKDefaultEnableDialogNeedShow_in ");
		boolean bShow = false;
		boolean isForOversea = getResources().getBoolean(
				R.bool.isForOverseaRelease);
		String imeListString = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ENABLED_INPUT_METHODS);

		SharedPreferences preferences = getSharedPreferences(
				"jp.selvedex.mbg.appradio.AppRadioLauncher.screen.vkdefault", 0);
		boolean isshowed = preferences.getBoolean("vkcautiondefaultshow", true);
		if (isForOversea) {
			if (checkApkExist("jp.selvedex.mbg.appradio.carkeyboard")) {
				if (imeListString.contains("jp.selvedex.mbg.appradio.carkeyboard")) {
					String defimeListString = Settings.Secure.getString(
							getContentResolver(),
							Settings.Secure.DEFAULT_INPUT_METHOD);
					if (!defimeListString
							.contains("jp.selvedex.mbg.appradio.carkeyboard")
							&& isshowed) {
						bShow = true;
					}
				}
			}
		} else {
			if (checkApkExist("jp.selvedex.linkwithkeyboard.pb.atok")
					|| checkApkExist("jp.selvedex.mbg.appradio.carkeyboard")
					|| checkATOKExist("com.justsystems.atokmobile.service")
					|| checkATOKExist("com.justsystems.atokmobile.tv.service")
					|| checkATOKExist("com.justsystems.atokmobile.pv.service")
					|| checkATOKExist("com.justsystems.atokmobile.mv.service")
					|| checkATOKExist("com.justsystems.atokmobile.mtv.service")) {
				if (imeListString.contains("jp.selvedex.linkwithkeyboard.pb.atok")
						|| imeListString
								.contains("jp.selvedex.mbg.appradio.carkeyboard")
						|| checkATOKList(imeListString,
								"com.justsystems.atokmobile.service")
						|| checkATOKList(imeListString,
								"com.justsystems.atokmobile.tv.service")
						|| checkATOKList(imeListString,
								"com.justsystems.atokmobile.pv.service")
						|| checkATOKList(imeListString,
								"com.justsystems.atokmobile.mv.service")
						|| checkATOKList(imeListString,
								"com.justsystems.atokmobile.mtv.service")) {
					String defimeListString = Settings.Secure.getString(
							getContentResolver(),
							Settings.Secure.DEFAULT_INPUT_METHOD);
					if (!defimeListString
							.contains("jp.selvedex.linkwithkeyboard.pb.atok")
							&& !defimeListString
									.contains("jp.selvedex.mbg.appradio.carkeyboard")
							&& !checkATOKList(defimeListString,
									"com.justsystems.atokmobile.service")
							&& !checkATOKList(defimeListString,
									"com.justsystems.atokmobile.tv.service")
							&& !checkATOKList(defimeListString,
									"com.justsystems.atokmobile.pv.service")
							&& !checkATOKList(defimeListString,
									"com.justsystems.atokmobile.mv.service")
							&& !checkATOKList(defimeListString,
									"com.justsystems.atokmobile.mtv.service")
							&& isshowed) {
						bShow = true;
					}
				}
			}
		}

		if (!bShow) {
			ExtScreenLog.debug("GateWayConnect_isVKDefaultEnableDialogNeedShow_out ");
		}
		return bShow;
	}
	
	/**
	 * True until LINE_POP_UP in setting_infos is stored true; as a side effect it reassigns the
	 * settingPrefs field.
	 */
	final boolean isLinePopUpDialogNeedShow() {
		boolean bShow = false;
		ExtScreenLog.debug("GateWayConnect_isLinePopUpDialogNeedShow_in ");
		settingPrefs = getSharedPreferences("setting_infos", MODE_PRIVATE);
        boolean linePopUp = settingPrefs.getBoolean("LINE_POP_UP", false);
        if (!linePopUp) {
        	bShow = true ;
        }
        
		return bShow;
	}
	
	/**
	 * Checks existence only: a NameNotFoundException from the lookup is swallowed and reported as
	 * false.
	 */
	public boolean checkApkExist(String packageStr) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(packageStr, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Check installed ATOK is compatible with the version
	 * 
	 * @param packageStr
	 *            checked ATOK package name
	 * @return true - installed and compatible / false - not installed or not
	 *         compatible
	 */
	public boolean checkATOKExist(String packageStr) {
		boolean isSurported = false;
		boolean isExist = false;
		isExist = checkApkExist(packageStr);
		if (isExist) {
			// This value is kept if the second lookup throws; it is below 1.4.0, so the package
			// then counts as unsupported.
			String ver = "1.3.0";
			try {
				PackageInfo pi = getPackageManager().getPackageInfo(packageStr,
						0);
				// versionName can be null, and isVersionAtLeast returns false for null, so such a
				// package is treated as unsupported.
				ver = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			// Versions are compared number by number. For example, "1.5.2" is at least "1.4.0",
			// so the package is supported.
			if (isVersionAtLeast(ver, "1.4.0")) {
				isSurported = true;
			}
		}
		return isSurported;
	}

	/**
	 * True only if the package's version passes the same "1.4.0" version check and the package name
	 * appears in imeList. A package that is not installed keeps "1.3.0" and yields false.
	 */
	public boolean checkATOKList(String imeList, String packageStr) {
		ExtScreenLog.debug("GateWayConnect_checkATOKList_in ");

		boolean isSurported = false;
		String ver = "1.3.0";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(packageStr, 0);
			ver = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		if (isVersionAtLeast(ver, "1.4.0")) {
			// A substring test on the raw list string, so any entry that contains packageStr
			// matches.
			if (imeList.contains(packageStr))
				isSurported = true;
			else
				ExtScreenLog.debug("GateWayConnect_checkATOKList_out ");

		}
		return isSurported;
	}
	
	/**
	 * Compares dotted versions segment by segment, padding the shorter one with zeros; the first
	 * unequal segment decides, and all-equal counts as at least. Example: "1.10" against "1.4.0"
	 * ties on 1, then 10 beats 4, so the result is true. "1.4" against "1.4.0" ties throughout and
	 * is also true. A null version returns false.
	 */
	private static boolean isVersionAtLeast(String ver, String min) {
		if (ver == null) {
			return false;
		}
		String[] a = ver.split("\\.");
		String[] b = min.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? leadingNumber(a[i]) : 0;
			long y = i < b.length ? leadingNumber(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return true;
	}

	/**
	 * Reads only the digits at the start of a segment, so "2beta" gives 2, while "" or "rc1" gives
	 * 0. Accumulation stops once n reaches 100000000, which keeps the value near one billion at
	 * most, far inside the long range.
	 */
	private static long leadingNumber(String s) {
		long n = 0;
		for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)) && n < 100000000L; i++) {
			n = n * 10 + (s.charAt(i) - '0');
		}
		return n;
	}

	public void getApps() {
	}

	/**
	 * Each AAM2 callback refreshes the icon and then calls the non-AAM2 handler on super, not on
	 * this, so this class's own override does not refresh the icon a second time.
	 */
	@Override
	public void AAM2handleAccept() {
		ExtScreenLog.debug("GateWayConnect_AAM2handleAccept_in ");

		setBtConnectStatus();
		super.handleAccept();
		ExtScreenLog.debug("GateWayConnect_AAM2handleAccept_out ");

	}

	@Override
	public void AAM2handleConnected() {
		ExtScreenLog.debug("GateWayConnect_AAM2handleConnected_in ");

		setBtConnectStatus();
		// The AAM2 connected event closes the shared progress dialog (onDestroy does too).
		closeProgress();
		super.handleConnected();
		ExtScreenLog.debug("GateWayConnect_AAM2handleConnected_out ");

	}

	@Override
	public void AAM2handleConnecting() {
		ExtScreenLog.debug("GateWayConnect_AAM2handleConnecting_in ");

		setBtConnectStatus();
		super.handleConnecting();
		ExtScreenLog.debug("GateWayConnect_AAM2handleConnecting_out ");

	}

	/**
	 * Unlike the other callbacks, the exception callbacks leave the status icon unchanged.
	 */
	@Override
	public void AAM2handleException() {
		ExtScreenLog.debug("GateWayConnect_AAM2handleException_in ");

		super.handleException();
		ExtScreenLog.debug("GateWayConnect_AAM2handleException_out ");

	}

	@Override
	public void AAM2handleReset() {
		ExtScreenLog.debug("GateWayConnect_AAM2handleReset_in ");

		setBtConnectStatus();
		super.handleReset();
		ExtScreenLog.debug("GateWayConnect_AAM2handleReset_out ");

	}

	@Override
	public void handleAccept() {
		ExtScreenLog.debug("GateWayConnect_handleAccept_in ");

		setBtConnectStatus();
		super.handleAccept();
		ExtScreenLog.debug("GateWayConnect_handleAccept_out ");

	}

	@Override
	public void handleConnected() {
		ExtScreenLog.debug("GateWayConnect_handleConnected_in ");

		setBtConnectStatus();
		super.handleConnected();
		ExtScreenLog.debug("GateWayConnect_handleConnected_out ");

	}

	@Override
	public void handleConnecting() {
		ExtScreenLog.debug("GateWayConnect_handleConnecting_in ");

		setBtConnectStatus();
		super.handleConnecting();
		ExtScreenLog.debug("GateWayConnect_handleConnecting_out ");

	}

	@Override
	public void handleException() {
		ExtScreenLog.debug("GateWayConnect_handleException_in ");

		super.handleException();
		ExtScreenLog.debug("GateWayConnect_handleException_out ");

	}

	@Override
	public void handleReset() {
		ExtScreenLog.debug("GateWayConnect_handleReset_in ");

		setBtConnectStatus();
		super.handleReset();
		ExtScreenLog.debug("GateWayConnect_handleReset_out ");

	}

	/** deal with result of started activity. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ExtScreenLog.debug("GateWayConnect_onActivityResult_in ");

		switch (requestCode) {
		case 0:

			if (dialogShowing && exitDialog != null) {
				exitDialog.dismiss();
				exitDialog = null;
			}

			showBtInfo();

			break;
		case 23:

			if (resultCode == discoveryResultCode)
				showProgress(
						this,
						getString(R.string.btconnect_discovery_wait));
			break;
		case 3:

			btInfoShown = false;
			showBtInfo();
			break;
		case 4:

			btInfoShown = false;

			break;

		case 65283:

			btInfoShown = false;
			break;
		}
		ExtScreenLog.debug("GateWayConnect_onActivityResult_out ");

	}

	@Override
	public void onCertifiedResult(boolean result) {
		ExtScreenLog.debug("GateWayConnect_onCertifiedResult_in ");

		// The result value is not inspected; either outcome just refreshes the icon.
		setBtConnectStatus();
		ExtScreenLog.debug("GateWayConnect_onCertifiedResult_out ");

	}

	/** set layout's resource id. find and initialize its widget. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = null;
		if (intent != null) {
			bundle = intent.getExtras();
		}
		// Forwarding cases come first. The advanced-mode extra or an already connected device
		// opens OpeningActivity and finishes without building the layout, starting the kits or
		// registering the receiver, so receiverRegistered stays false and btStatusImage stays
		// null.
		if (bundle != null && bundle.getBoolean(IsAdVancedMode)) {
			Intent intentX = new Intent();
			intentX.setClass(this, OpeningActivity.class);
			startActivity(intentX);
			finish();

		} else if (DeviceBridge.isDeviceConnected()) {
			Intent intentX = new Intent();
			intentX.setClass(this, OpeningActivity.class);
			startActivity(intentX);
			finish();
		} else {
			// The size category is stored in the static DeviceInfoLoader.screenType as well as
			// used here; values 0 to 6 map to named layouts, and any other value, such as 7, gets
			// the 2560x1440 layout.
			DisplayUtils mDisplayUtils = new DisplayUtils();
			DeviceInfoLoader.screenType = mDisplayUtils
					.getScreenSizeCategory(this);
			// pick the layout that matches the screen size category
			switch (DeviceInfoLoader.screenType) {
			case 0:
				setContentView(R.layout.gatewayconnect_800x480);
				break;
			case 1:
				setContentView(R.layout.gatewayconnect);
				break;
			case 2:
				setContentView(R.layout.gatewayconnect_960x540);
				break;
			case 3:
				setContentView(R.layout.gatewayconnect_1280x720);
				break;
			case 4:
				setContentView(R.layout.gatewayconnect_1184x720);
				break;
			case 5:
				setContentView(R.layout.gatewayconnect_1920x1080);
				break;
			case 6:
				setContentView(R.layout.gatewayconnect_1794x1080);
				break;
			default:
				setContentView(R.layout.gatewayconnect_2560x1440);
				break;
			}

			activeInstance = this;

			appInfoHolder = new AppInfoHolder();
			// Asks the application to finish its registered activities before registering this
			// one; onDestroy unregisters it.
			AppRadiaoLauncherApp appLauncherApp = (AppRadiaoLauncherApp) getApplicationContext();
			appLauncherApp.finishAllActivities();
			appLauncherApp.registerActivity(this);

			createCount++;
			taskId = getTaskId();
			ExtScreenLog.debug("MainActivity onCreate " + createCount
					+ " taskid " + taskId);
			// The kits are started here rather than in onResume, and pioneerKitStarted stops a
			// second onCreate from starting them again.
			startPioneerKit(this);
			telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

    		// Both branches pass the saved value on: an empty saved region is passed as "" and
    		// anything else as itself. The region is set before fetchAppListFromServer is called.
    		String recommendListRegionSaved = RecommendFileUtil.getPrefString(this, "region_value");
       		boolean recommendListRegionFlaged = (!recommendListRegionSaved.equals(""));
        	if(recommendListRegionFlaged){
        		recommendManager.setCountryRegion(recommendListRegionSaved);
        	}else{
        		recommendManager.setCountryRegion("");
        	}
        	

			
	        // isForCES builds overwrite the saved region with "US", set region_flag and re-read
	        // the value, all before the fetch starts.
	        boolean isForCES = getApplicationContext().getResources().getBoolean(R.bool.isForCES);
	        if (isForCES) {
	        	RecommendFileUtil.putPrefString(this, "region_value","US");
	        	RecommendFileUtil.putPrefBoolean(this, "region_flag",true);
	        	String strRegionCES = RecommendFileUtil.getPrefString(this, "region_value");
	        	recommendManager.setCountryRegion(strRegionCES);
	        }

			recommendManager.fetchAppListFromServer();
			btStatusImage = (ImageView) findViewById(R.id.BT_Connect_Status);
			titleImage = (ImageView) findViewById(R.id.GateWay_Title);
			recommendCountText = (TextView) findViewById(R.id.RecommendCountS_Setting);
			settingButton = (Button) findViewById(R.id.Setting);
			settingButton.setOnClickListener(new GateWaySettingClickListener(this));
			compatibleAppsButton = (Button) findViewById(R.id.CompatibleApps);
			compatibleAppsButton.setOnClickListener(new CategoryListLaunchClick(this));
			settingPrefs = getSharedPreferences("setting_infos", MODE_PRIVATE);
	    		    boolean dataUploadChecked= settingPrefs.getBoolean("DATA_UPLOAD_SET", false);
			    boolean launcherPackage = AppRadiaoLauncherApp.isLauncherPackage();
			    
			    // At most one dialog is shown here: the first that applies in this order. The
			    // order is data-upload caution (launcher package without DATA_UPLOAD_SET),
			    // keyboard install, keyboard enable, default keyboard, LINE_POP_UP, usage access
			    // (API levels above LOLLIPOP, so 22 and up, without usage stats permission), then
			    // launched-through. Only when none applies and no dialog is showing does it go
			    // straight to showBtInfo.
			    if (!dataUploadChecked && launcherPackage) {
					showDialog(DIALOG_DATA_UPLOAD_CAUTION);
			} else 	if (isVKInstallDialogNeedShow()) {
				showDialog(DIALOG_VK_INSTALL);
			} else if (isVKEnableDialogNeedShow()) {
				showDialog(DIALOG_VK_TOSETTING);
			} else if (isVKDefaultEnableDialogNeedShow()) {
				showDialog(DIALOG_VK_DEFAULT_ENABLE);
			}  else if  (isLinePopUpDialogNeedShow()) {
				showDialog(DIALOG_LINE_POP_UP);
			} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !(NaviTypeUtils.hasUsageStatsPermission(this))) {
				showDialog(DIALOG_USAGE_STATS_SETTING);
			} else if (isLaunchedThroughDialogNeedShow()) {
				showDialog(DIALOG_LAUNCHED_THROUGH);
			}else if (isDialogClosed()) {
				showBtInfo();
			}

			// The receiver is registered last, and receiverRegistered is set with it, so onDestroy
			// unregisters only what was registered.
			btStateFilter = new IntentFilter();
			btStateFilter
					.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
			btStateFilter
					.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
			btStateFilter
					.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
			btReceiver = new BtStateReceiver(this);
			// Two debug image buttons, with their click sounds turned off.
			ImageView Button01 = (ImageView) findViewById(R.id.Btn_debug_01);
			Button01.setSoundEffectsEnabled(false);
			Button01.setOnClickListener(new DebugCounterIncrementClick(this));
			ImageView Button02 = (ImageView) findViewById(R.id.Btn_debug_02);
			Button02.setSoundEffectsEnabled(false);
			Button02.setOnClickListener(new DebugMenuOpenClick(this));
			registerReceiver(btReceiver, btStateFilter);
			receiverRegistered = true;
		}

	}
	private DialogInterface exitDialog = null;
	DialogInterface btDialog = null;
	DialogInterface matchingDialog = null;
	private boolean pendingFlag = false;

	/** create the confirm dialog for the given dialog id. */
	protected Dialog createConfirmDialog(int id) {
		ExtScreenLog.debug("GateWayConnect_createConfirmDialog_in ");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case DIALOG_CONFIRM_EXIT:
			builder.setTitle(R.string.STR_01_01_04_ID_41);
			builder.setIcon(R.drawable.message_icon_check);
			builder.setMessage(R.string.STR_01_01_01_ID_11);
			builder.setPositiveButton(R.string.STR_01_01_04_ID_03,  new ExitAppDialogClick(this));
			builder.setNegativeButton(R.string.STR_01_01_04_ID_04, new DismissDialogClick(this));
			break;

		case DIALOG_MATCHING_MSG:

			builder.setMessage(R.string.STR_01_01_04_ID_12);
			builder.setPositiveButton(R.string.STR_01_01_04_ID_03,new DismissDialogClickSecond(this));
			break;
		case DIALOG_VK_INSTALL:
			builder.setTitle(R.string.STR_01_01_04_ID_22);

			builder.setPositiveButton(R.string.STR_01_01_04_ID_20, new MarketSearchDialogClick(this));
			builder.setNegativeButton(R.string.STR_01_01_04_ID_04, new ShowNextDialogOnClick(this));
			builder.setOnCancelListener(new ShowNextDialogOnCancel(this));

			// The keyboard install dialog uses the shared alertdialog layout, whose checkbox
			// handler receives the checkbox itself.
			LayoutInflater factory = LayoutInflater.from(this);
			View checkView = factory.inflate(R.layout.alertdialog, null);
			CheckBox checkBox = (CheckBox) checkView
					.findViewById(R.id.checkBox1);
			checkBox.setOnClickListener(new VkInfoCheckBoxClick(this, checkBox));
			TextView nawitext = (TextView) checkView
					.findViewById(R.id.textView1);
			nawitext.setText(R.string.STR_01_01_04_ID_18);
			builder.setIcon(R.drawable.message_icon_check);
			builder.setView(checkView);
			break;
		case DIALOG_VK_TOSETTING:

			builder.setTitle(R.string.STR_01_01_04_ID_22);
			builder.setMessage(R.string.STR_01_01_04_ID_23);
			builder.setIcon(R.drawable.message_icon_check);
			builder.setPositiveButton(R.string.STR_01_01_04_ID_25, new InputMethodSettingsClick(this));
			builder.setNegativeButton(R.string.STR_01_01_04_ID_24, new ShowDialogChainOnClick(this));
			builder.setOnCancelListener(new ShowDialogChainOnCancel(this));
			break;
		case DIALOG_VK_DEFAULT_ENABLE:

			builder.setTitle(R.string.STR_01_01_04_ID_26);
			builder.setMessage(R.string.STR_01_01_04_ID_27);
			builder.setIcon(R.drawable.message_icon_check);
			builder.setPositiveButton(R.string.STR_01_01_04_ID_28, new ShowDialogChainOnClickSecond(this));
			break;

			
		case DIALOG_DATA_UPLOAD_CAUTION:

			builder.setTitle(R.string.STR_01_01_04_ID_50);
			builder.setIcon(R.drawable.message_icon_check);
			// Reuses the factory, checkView, checkBox and nawitext locals declared in the
			// DIALOG_VK_INSTALL case; all switch cases share one scope, so later cases assign
			// these rather than redeclare them.
			factory = LayoutInflater.from(this);
			checkView = factory.inflate(R.layout.alert_dialog_for_data_upload,
					null);
			TextView mLink = (TextView) checkView
					.findViewById(R.id.privacy_policy);
			// The link text is underlined through HTML; privacyTouchListener recolours it while it
			// is pressed, and the click listener handles the tap.
			mLink.setText(Html.fromHtml("<u>"
					+ getString(R.string.STR_01_01_04_ID_56) + "</u>"));
			mLink.setOnTouchListener(privacyTouchListener);
			mLink.setOnClickListener(new PrivacyPolicyClick(this));
			builder.setView(checkView);
			builder.setPositiveButton(R.string.STR_01_01_04_ID_49,new DataUploadAcceptClick(this));
			builder.setNegativeButton(R.string.STR_01_01_04_ID_48,new DataUploadDeclineClick(this));

			break;
		case DIALOG_LINE_POP_UP:
			builder.setTitle(R.string.STR_01_01_04_ID_50);
			builder.setIcon(R.drawable.message_icon_check);
			builder.setPositiveButton(R.string.STR_01_01_04_ID_28, new DismissOnlyClick(this));
			
			factory = LayoutInflater.from(this);
			checkView = factory.inflate(R.layout.alert_dialog_for_line_pop_up, null);
			CheckBox checkForLine = (CheckBox) checkView.findViewById(R.id.checkbox_for_line_poup);
			checkForLine.setOnCheckedChangeListener(new LinePopUpCheckChanged(this));
			TextView line_msg = (TextView) checkView.findViewById(R.id.message_for_line_poup);
			line_msg.setText(R.string.STR_01_01_04_ID_58);
			// Looks up the same view as checkForLine.
			CheckBox cb_checked = (CheckBox) checkView.findViewById(R.id.checkbox_for_line_poup);
			cb_checked.setText(R.string.STR_01_01_04_ID_19);
			
			builder.setView(checkView);
			break;
			
		case DIALOG_LAUNCHED_THROUGH:

			builder.setTitle(R.string.STR_01_01_04_ID_65);
			builder.setIcon(R.drawable.message_icon_check);
			builder.setNegativeButton(R.string.STR_01_01_04_ID_64, new LaunchThroughSettingClick(this));
			builder.setOnCancelListener(new RetryOnCancel(this));
			factory = LayoutInflater.from(this);
			checkView = factory.inflate(R.layout.alertdialog, null);
			checkBox = (CheckBox) checkView.findViewById(R.id.checkBox1);
			checkBox.setOnClickListener(new LaunchedThroughCheckBoxClick(this, checkBox));
			checkBox.setText(R.string.STR_01_01_04_ID_66);
			nawitext = (TextView) checkView.findViewById(R.id.textView1);
			nawitext.setText(R.string.STR_01_01_04_ID_62);
			builder.setView(checkView);
			break;
		case DIALOG_USAGE_STATS_SETTING:
			builder.setTitle(R.string.STR_01_01_04_ID_67);
			builder.setMessage(R.string.STR_01_01_04_ID_68);
			builder.setIcon(R.drawable.message_icon_check);
			    // Back and outside touches do not close the usage-access dialog; the positive
			    // button is its only button.
			    builder.setCancelable(false);
			builder.setPositiveButton(R.string.STR_01_01_04_ID_69, new UsageAccessSettingsClick(this));

			break;
		}

		AlertDialog dialog = builder.create();

		ExtScreenLog.debug("GateWayConnect_createConfirmDialog_out ");
		return dialog;
	}

	private boolean receiverRegistered = false;

	/** unregister the receiver and release the status image. */
	@Override
	protected void onDestroy() {
		ExtScreenLog.debug("GateWayConnect_onDestroy_in ");

		super.onDestroy();
		if(receiverRegistered){
			unregisterReceiver(btReceiver);
			receiverRegistered = false;
		}
		AppRadiaoLauncherApp appLauncherApp = (AppRadiaoLauncherApp) getApplicationContext();
		appLauncherApp.unregisterActivity(this);
		closeProgress();

		if (btStatusImage != null){
			btStatusImage.setImageResource(0);
		}

		ExtScreenLog.debug("GateWayConnect_onDestroy_out ");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		ExtScreenLog.debug("GateWayConnect_onKeyDown_in ");

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(DIALOG_CONFIRM_EXIT);
			return true;
		} else {

			ExtScreenLog.debug("GateWayConnect_onKeyDown_out ");
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	boolean result = false;
        return result;
    }

	@Override
	protected void onPause() {
		ExtScreenLog.debug("GateWayConnect_onPause_in ");

		super.onPause();
		activeInstance = null;
		pageShown = false;

		ExtScreenLog.debug("GateWayConnect_onPause_out ");
	}

	@Override
	protected void onResume() {
		ExtScreenLog.debug("GateWayConnect_onResume_in ");
		
		super.onResume();
		setBtConnectStatus();
		// Title icon: when isDopPackage is true it is always the linkwith icon; otherwise a JP
		// locale country gets linkwith and any other country gets appradio.
		String Country = getResources().getConfiguration().locale.getCountry();
		boolean isJapan = Country.equals("JP");
		if (AppRadiaoLauncherApp.isDopPackage()) {
			titleImage
					.setImageResource(R.drawable.icon_linkwith);
		} else {
			if (isJapan)
				titleImage.setImageResource(R.drawable.icon_linkwith);
			else
				titleImage.setImageResource(R.drawable.icon_appradio);
		}
        // The badge is hidden when countVisibleApps returns 0 and shows the count otherwise; the
        // count is computed a second time for the text.
        if (recommendCountText != null) {
			if (recommendManager.countVisibleApps(this)==0) {
				recommendCountText.setVisibility(View.INVISIBLE);
			}else {
				recommendCountText.setText("" + recommendManager.countVisibleApps(this));
				recommendCountText.setVisibility(View.VISIBLE);
			}
		}
		if (!btInfoShown && !launchWaiting) {
		}
		// Routing order: isForThirdParty builds and the debug launcher-home switch both bring
		// MainActivity forward. Otherwise a pending gotoMain or a connected device opens
		// OpeningActivity and consumes gotoMain. Only the last branch, which stays here, shows a
		// pending matching message and sets activeInstance, pageShown and resumed.
		boolean isForThirdParty=getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty);
		if(isForThirdParty){
			Intent intentX = new Intent();
			intentX.setClass(this, MainActivity.class);
			intentX.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intentX);
		}
		else if (App_Debug_MainMenu.isToLauncherHome()) {
			Intent intentX = new Intent();
			intentX.setClass(this, MainActivity.class);
			intentX.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intentX);
		} else {
			if (gotoMain || DeviceBridge.isDeviceConnected()) {
				Intent intentX = new Intent();
				intentX.setClass(this, OpeningActivity.class);
				startActivity(intentX);
				gotoMain = false;

			} else {

				if (showMatchingMsg) {
					installLayoutFactory();
					showMatchingMsg = false;
				}

				activeInstance = this;
				pageShown = true;
				resumed = true;
				ExtScreenLog.debug("GateWayConnect_onResume_out ");

			}
		}
	}

	/**
	 * close ProgressDialog
	 */
	public static void closeProgress() {
		ExtScreenLog.debug("GateWayConnect_closeProgress_in ");
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ExtScreenLog.debug("GateWayConnect_closeProgress_out ");
	}

	/**
	 * show a ProgressDialog with the given message, closing any one already
	 * open.
	 */
	public static void showProgress(Context aContext, CharSequence aMessage) {
		ExtScreenLog.debug("GateWayConnect_showProgress_in ");
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		progressDialog = new ProgressDialog(aContext);

		progressDialog.setMessage(aMessage);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		ExtScreenLog.debug("GateWayConnect_showProgress_out ");
	}
	/**
	 * Colours the privacy policy link black while pressed, and blue when released, cancelled or
	 * touched outside. Returning false leaves the event to the view, so its click listener still
	 * fires.
	 */
	private View.OnTouchListener privacyTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ExtScreenLog.debug("GateWayConnect_onTouch_in ");

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				((TextView) v).setTextColor(Color.BLACK);
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:

				((TextView) v).setTextColor(Color.BLUE);
				break;
			case MotionEvent.ACTION_UP:

				((TextView) v).setTextColor(Color.BLUE);
				break;
			}
			ExtScreenLog.debug("GateWayConnect_onTouch_out ");
			return false;
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int showId) {
		ExtScreenLog.debug("GateWayConnect_onCreateDialog_in ");
		Dialog dialog = createConfirmDialog(showId);

		switch (showId) {
		
		case DIALOG_VK_INSTALL:
			dialog.setOnDismissListener(new ClearDialogShowingOnDismissSecond(this));
			
			dialog.setOnShowListener(new GateWayFlagShowListener(this));
			break;
			
		case DIALOG_VK_TOSETTING:
			dialog.setOnDismissListener(new ClearDialogShowingOnDismiss(this));
			
			dialog.setOnShowListener(new SetDialogShowingOnShow(this));
			break;
		case DIALOG_VK_DEFAULT_ENABLE:
			dialog.setOnDismissListener(new GateWayFlagDismissListener(this));
			

			dialog.setOnShowListener(new GateWayPromptShowListener(this));
			dialog.setOnCancelListener(new GateWayCancelPromptListener(this));
			
			break;
			
		case DIALOG_DATA_UPLOAD_CAUTION:
			dialog.setOnDismissListener(new DataUploadDismissListener(this));
			dialog.setOnCancelListener(new GateWayCancelChainListener(this));
			break;
		case DIALOG_LINE_POP_UP:
			dialog.setOnDismissListener(new GateWayFinishDismissListener(this));
			dialog.setOnShowListener(new GateWayBusyShowListener(this));
			break;
		case DIALOG_LAUNCHED_THROUGH:

			dialog.setOnDismissListener(new GateWayNoopDismissListener(this));
			dialog.setOnShowListener(new GateWayNoopShowListener(this));
			break;
		case DIALOG_USAGE_STATS_SETTING:
			dialog.setOnDismissListener(new GateWayPromptDismissListener(this));
			dialog.setOnShowListener(new GateWayShowNoopListener(this));
			break;

		}
		ExtScreenLog.debug("GateWayConnect_onCreateDialog_out ");
		return dialog;
	}

}
