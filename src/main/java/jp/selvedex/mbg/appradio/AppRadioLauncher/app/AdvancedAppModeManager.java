package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import java.util.ArrayList;

import jp.selvedex.ce.aam2.AAM2Kit.AAM2AdvancedAppModeInfo;
import jp.selvedex.ce.aam2.AAM2Kit.AAM2GeoPoint;
import jp.selvedex.ce.aam2.AAM2Kit.AAM2KitController;
import jp.selvedex.ce.aam2.AAM2Kit.AAM2ParkingLotInfo;
import jp.selvedex.ce.aam2.AAM2Kit.IAAM2AdvancedListener;
import jp.selvedex.ce.aam2.AAM2Kit.IAAM2AuthenListener;
import jp.selvedex.ce.aam2.AAM2Kit.IAAM2ParkingListener;
import jp.selvedex.ce.aam2.AAM2Kit.IAAM2VRStateListener;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.Photo.SettingPreference;
import jp.selvedex.mbg.appradio.contacts.ContactsInfoActivity;
import jp.selvedex.mbg.appradio.map.AndroidStyleMainMapActivity;
import jp.selvedex.mbg.appradio.map.searchlistActivity;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;

/**
 * The AAM2 twin of PioneerKitDispatcher: forwards AAM2Kit callbacks to the registered screens and
 * caches the latest advanced app mode info in a static field.
 */
public class AdvancedAppModeManager implements IAAM2AdvancedListener, IAAM2ParkingListener,
		IAAM2AuthenListener, IAAM2VRStateListener {

	private static AdvancedAppModeManager instance = null;
	private static AAM2AdvancedAppModeInfo advancedModeInfo = null;

	OpeningActivity openingActivity = null;
	SettingPreference preferenceActivity = null;
	AndroidStyleMainMapActivity mainMapActivity = null;
	AndroidStyleMainMapActivity navigationMapActivity = null;
	searchlistActivity searchListActivity = null;
	ContactsInfoActivity contactsInfoActivity = null;
	ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>();

	public static AdvancedAppModeManager getInstance() {
		if (instance == null) {
			instance = new AdvancedAppModeManager();
		}
		return instance;
	}

	/** Null outside advanced app mode. */
	public static AAM2AdvancedAppModeInfo getAdvancedModeInfo() {
		return advancedModeInfo;
	}

	/** Null until the first location fix arrives. */
	public static AAM2GeoPoint getLocationInfo() {
		return AAM2KitController.getLocation();
	}

	public void registerActivity(BaseActivity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void unregisterActivity(BaseActivity activity) {
		activities.remove(activity);
	}

	public void setOpeningActivity(OpeningActivity activity) {
		openingActivity = activity;
	}

	public void clearOpeningActivity() {
		openingActivity = null;
	}

	public void setPreferenceActivity(SettingPreference activity) {
		preferenceActivity = activity;
	}

	public void clearPreferenceActivity() {
		preferenceActivity = null;
	}

	public void setMainMapActivity(AndroidStyleMainMapActivity activity) {
		mainMapActivity = activity;
	}

	public void clearMainMapActivity() {
		mainMapActivity = null;
	}

	public void setNavigationMapActivity(AndroidStyleMainMapActivity activity) {
		navigationMapActivity = activity;
	}

	public void clearNavigationMapActivity() {
		navigationMapActivity = null;
	}

	public void setSearchListActivity(searchlistActivity activity) {
		searchListActivity = activity;
	}

	public void clearSearchListActivity() {
		searchListActivity = null;
	}

	public void setContactsInfoActivity(ContactsInfoActivity activity) {
		contactsInfoActivity = activity;
	}

	public void clearContactsInfoActivity() {
		contactsInfoActivity = null;
	}

	/**
	 * Start: the info is cached before the page check and the dispatch, as PioneerKitDispatcher
	 * does; stop: the screens are told, then the info is dropped.
	 */
	@Override
	public void onAAM2AdvanstMode(boolean mode) {
		if (mode) {
			AAM2AdvancedAppModeInfo info = AAM2KitController.getAdvancedAppModeInfo();
			if (info == null) {
				info = new AAM2AdvancedAppModeInfo();
			}
			AppRecommendManager.getInstance().setAppListMode(2);
			advancedModeInfo = info;
			GateWayConnect.checkPageShow(true, info.getConnectedMode());
			for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
				activity.onAAM2StartAdvancedAppMode(info);
			}
		} else {
			for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
				activity.onAAM2StopAdvancedAppMode();
			}
			advancedModeInfo = null;
		}
	}

	@Override
	public void onAAM2ReceiveAuthenInfo(int behavior) {
		for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
			activity.onAAM2CertifiedResult(behavior == 1);
		}
	}

	@Override
	public void onReceiveParkingInfo(AAM2ParkingLotInfo pinfo) {
	}

	@Override
	public void onReceiveParkingInfo(boolean isparking) {
		if (openingActivity != null) {
			openingActivity.onReceiveParkingInfo(isparking);
		}
		if (mainMapActivity != null) {
			mainMapActivity.onReceiveParkingInfo(isparking);
		}
		if (preferenceActivity != null) {
			preferenceActivity.onReceiveParkingInfo(isparking);
		}
		for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
			activity.onAAM2ReceiveParkingInfo(isparking);
		}
	}

	@Override
	public void onAAM2ReceiveVRReply(int cmd, int para) {
		if (navigationMapActivity != null) {
			navigationMapActivity.onReceiveVRReply(cmd, para);
		}
		if (searchListActivity != null) {
			searchListActivity.onReceiveVRReply(cmd, para);
		}
	}

	@Override
	public void onAAM2ReceiveVRStateInfo(boolean connected) {
		if (navigationMapActivity != null) {
			navigationMapActivity.onReceiveVRStateInfo(connected);
		}
		if (searchListActivity != null) {
			searchListActivity.onReceiveVRStateInfo(connected);
		}
	}

	@Override
	public void onAAM2ReceiveVRTerminate() {
		if (navigationMapActivity != null) {
			navigationMapActivity.onReceiveVRTerminate();
		}
		if (searchListActivity != null) {
			searchListActivity.onReceiveVRTerminate();
		}
	}
}
