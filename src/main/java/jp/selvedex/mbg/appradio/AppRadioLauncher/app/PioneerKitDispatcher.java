/*
 * Receives PioneerKit's required, location and voice-recognition callbacks through one shared
 * instance and forwards each to the screens that are registered at that moment. Screens attach
 * through the set/reg/add methods and detach through the matching clear/unreg/remove methods.
 * Parking events go to the opening, map and preference screens and to every BaseActivity in the
 * list. Advanced-mode changes go to the map screen and the list, location fixes go only to the map
 * screen, and VR events go to the contacts list, alternate map and search list screens.
 * Advanced-mode start stores the device spec info in static fields that getKitInfo, getAdvanced
 * and the location-listener checks read, and each location fix is cached statically for
 * getLocationInfo.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity;
import jp.selvedex.mbg.appradio.Photo.SettingPreference;
import jp.selvedex.mbg.appradio.contacts.ContactsInfoActivity;
import jp.selvedex.mbg.appradio.contacts.ContactsListActivity;
import jp.selvedex.mbg.appradio.map.AndroidStyleMainMapActivity;
import jp.selvedex.mbg.appradio.map.searchlistActivity;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;
import jp.selvedex.mbg.pioneerkit.ExtCertifiedInfo;
import jp.selvedex.mbg.pioneerkit.ExtDeviceSpecInfo;
import jp.selvedex.mbg.pioneerkit.ExtLocation;
import jp.selvedex.mbg.pioneerkit.IExtLocationListener;
import jp.selvedex.mbg.pioneerkit.IExtRequiredListener;
import jp.selvedex.mbg.pioneerkit.IExtVRStateListener;
import jp.selvedex.mbg.pioneerkit.PioneerKit;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

public class PioneerKitDispatcher implements IExtRequiredListener,IExtLocationListener,IExtVRStateListener
{
	/**
	 * Gates getKitInfo: it is set on advanced-mode start and cleared on stop only after the stop
	 * has been dispatched.
	 */
	private static boolean hasspecinfo = false;
	/**
	 * Stays non-null after a stop. The location-listener checks test this field rather than
	 * hasspecinfo, so they still pass once any advanced-mode start has happened.
	 */
	private static ExtDeviceSpecInfo mDeviceSpecinfo=null;
	private static boolean hasLocation = false;
	/**
	 * Starts as an empty ExtLocation, but getLocationInfo returns null until the first fix sets
	 * hasLocation.
	 */
	private static ExtLocation mlocation = new ExtLocation();
	/**
	 * Created on the first getInstance call; every later call returns the same object.
	 */
	private static PioneerKitDispatcher instance = null;
	SettingPreference mPreference = null;
	AndroidStyleMainMapActivity mMapActivity=null;
	searchlistActivity mSearchlistActivity=null;
	ContactsListActivity mContactsListActivity = null;
	ContactsInfoActivity mContactActivity = null;
    OpeningActivity mOpeningActivity=null;
    /**
     * Kept apart from mMapActivity: this screen gets only VR events, while mMapActivity gets
     * parking, advanced-mode and location events.
     */
    AndroidStyleMainMapActivity mAndroidStyleMainMapActivity=null;

    /**
     * Receives parking, advanced-mode and certification events. add allows duplicates, and remove
     * drops only the first matching entry.
     */
    ArrayList<BaseActivity>mActivity=new ArrayList<BaseActivity>();
    
	public static PioneerKitDispatcher getInstance()
	{
		if(instance == null)
		{
			instance = new PioneerKitDispatcher();
		}
		return instance;
	}
	public static ExtDeviceSpecInfo getKitInfo()
	{
		return hasspecinfo ? mDeviceSpecinfo : null;
	}
	public static ExtLocation getLocationInfo()
	{
		return hasLocation ? mlocation : null;
	}
	
    private static boolean bAdvanced = false;
    public static boolean getAdvanced()
    {
    	return bAdvanced;
    }
	public void regPreferenceActivity(SettingPreference activity)
	{
		this.mPreference = activity;
	}
	public void unregPreferenceActivity()
	{
		this.mPreference = null;
	}

	/**
	 * The location listener is registered only when the stored spec info reports a nonzero
	 * location device. If this runs before any advanced-mode start, nothing is registered, and a
	 * later start does not retry it.
	 */
	public void setMapActivity(AndroidStyleMainMapActivity activity)
	{
		mMapActivity = activity;
		if(mDeviceSpecinfo != null && mDeviceSpecinfo.getLocationDevice() != 0)
		{
			PioneerKit.pRegisterLocationListener(this);
		}
	}
	public void clearMapActivity()
	{
		mMapActivity = null;
		if(mDeviceSpecinfo != null && mDeviceSpecinfo.getLocationDevice() != 0)
		{
			PioneerKit.pUnregisterLocationListener(this);
		}
	}
	/**
	 * Each of the three VR screen setters registers this dispatcher, and each matching clear
	 * unregisters it.
	 */
	public void setContactsListActivity(ContactsListActivity activity)
	{
		mContactsListActivity = activity;
		PioneerKit.pRegisterVRStateListener(this);
	}
	public void clearContactsListActivity()
	{
		mContactsListActivity = null;
		PioneerKit.pUnregisterVRStateListener(this);
	}

	public void setMapActivityAlt(AndroidStyleMainMapActivity activity)
	{
		mAndroidStyleMainMapActivity = activity;
		PioneerKit.pRegisterVRStateListener(this);
	}
	public void clearMapActivityAlt()
	{
		mAndroidStyleMainMapActivity = null;
		PioneerKit.pUnregisterVRStateListener(this);
	}
	
	public void setSearchListActivity(searchlistActivity activity)
	{
		mSearchlistActivity = activity;
		PioneerKit.pRegisterVRStateListener(this);
	}
	public void clearSearchListActivity()
	{
		mSearchlistActivity = null;
		PioneerKit.pUnregisterVRStateListener(this);
	}
	public void setContactsInfoActivity(ContactsInfoActivity activity)
	{
		mContactActivity = activity;
		if(mDeviceSpecinfo != null && mDeviceSpecinfo.getLocationDevice() != 0)
		{
			PioneerKit.pRegisterLocationListener(this);
		}
	}
	public void clearContactsInfoActivity()
	{
		mContactActivity = null;
		if(mDeviceSpecinfo != null && mDeviceSpecinfo.getLocationDevice() != 0)
		{
			PioneerKit.pUnregisterLocationListener(this);
		}
	}
	/**
	 * The activity argument is not stored; the only effect is the conditional location-listener
	 * registration.
	 */
	public void regMainActivity(MainActivity activity)
	{
		if(mDeviceSpecinfo != null && mDeviceSpecinfo.getLocationDevice() != 0)
		{
			PioneerKit.pRegisterLocationListener(this);
		}
	}
	public void unregMainActivity()
	{

		if(mDeviceSpecinfo != null && mDeviceSpecinfo.getLocationDevice() != 0)
		{
			PioneerKit.pUnregisterLocationListener(this);
		}
	}
    public void setOpeningActivity(OpeningActivity activity)
    {
    	mOpeningActivity=activity;
    }
    public void clearOpeningActivity()
    {
    	mOpeningActivity=null;
    }	
    public void addActivity(BaseActivity activity)
    {
    	if(mActivity!=null)
    	{
    		mActivity.add(activity);
    	}
    }
    public void removeActivity(BaseActivity activity)
    {
    	if(mActivity!=null)
    	{
    		mActivity.remove(activity);
    	}
    }
	@Override
	public void onReceiveParkingInfo(boolean isParked)
	{
		// Parking state goes to the opening, map and preference screens first, then to each list
		// entry in the order they were added.
		if(mOpeningActivity!=null)
		{
			mOpeningActivity.onReceiveParkingInfo(isParked);
		}
		if(mMapActivity != null){
			mMapActivity.onReceiveParkingInfo(isParked);
		}
		if(mPreference !=null){
			mPreference.onReceiveParkingInfo(isParked);
		}
		
		if(mActivity==null || mActivity.size()==0)
		{
			return;
		}
		for(BaseActivity activity:mActivity)
		{
			activity.onReceiveParkingInfo(isParked);
		}
	}
	
    @Override
    public ExtCertifiedInfo onRequireCertification()
    {
        // Picks the certification identity by package variant. Both branches keep the same first
        // argument and differ in the package name and key passed.
        if (AppRadiaoLauncherApp.isDopPackage()){
        	return new ExtCertifiedInfo("Pioneer", "jp.selvedex.mbgdop.appradio.AppRadioLauncher", "YOUR_DOP_APP_KEY");
        }else{
        	return new ExtCertifiedInfo("Pioneer", "jp.selvedex.mbg.appradio.AppRadioLauncher", "YOUR_APP_KEY");
        }
    }

    @Override
    public void onStartAdvancedAppMode(ExtDeviceSpecInfo info)
    {
        // The state is set before the page check and dispatch, so receivers reading getAdvanced or
        // getKitInfo see the new values. info must not be null, because getConnectedMode
        // is called on it.
        AppRecommendManager.getInstance().setAppListMode(1);
    	bAdvanced = true;
    	hasspecinfo =true;
    	mDeviceSpecinfo = info;
    	GateWayConnect.checkPageShow(true,mDeviceSpecinfo.getConnectedMode());
		if(mMapActivity != null){
			mMapActivity.onStartAdvancedAppMode(info);
		}
		if(mActivity==null || mActivity.size()==0)
		{
			return;
		}
		
    	for(BaseActivity activity:mActivity)
        {
        	activity.onStartAdvancedAppMode(info);
        }
    }
 
    @Override
    public void onStopAdvancedAppMode()
    {
    	// bAdvanced is cleared before dispatch, so receivers see false. hasspecinfo is cleared
    	// after dispatch on both paths, so getKitInfo still returns the spec info while receivers
    	// handle the stop.
    	bAdvanced = false;
		if(mMapActivity != null){
			mMapActivity.onStopAdvancedAppMode();
		}
		if(mActivity==null || mActivity.size()==0)
		{
			hasspecinfo =false;
			return;
		}
    	for(BaseActivity activity:mActivity)
        {
        	activity.onStopAdvancedAppMode();
        }
    	hasspecinfo =false;
    }
    
    @Override
    public void onCertifiedResult(boolean result)
    {
    	// HDMI matching cancel is set to false before the result is logged. The result is then
    	// forwarded only to the list entries, not to the individually registered screens.
    	PioneerKit.psetHdmiMatchingCancel(false);
    	 ExtScreenHelper.ExtLog_Debug("appRadiolauncher"+" onCertifiedResult"+" result:"+result);      
    	for(BaseActivity activity:mActivity)
         {
        	 activity.onCertifiedResult(result);
         }
    }
	@Override
    public void onReceiveLocationInfo(ExtLocation info)
    {
		// The fix is cached even when no map screen is registered, so getLocationInfo() can return it
		// later.
		hasLocation = true;
    	mlocation = info;
		// Only the primary map screen receives fixes; other screens read the cached value through
		// getLocationInfo.
		if(mMapActivity != null)
		{
			mMapActivity.onReceiveLocationInfo(info);
		}
    }

	@Override
	public void onReceiveVRStateInfo(boolean activate) {
		// Each VR callback goes, in the same order, to the contacts list, the alternate map screen
		// and the search list, skipping any that are not set.
		if(mContactsListActivity != null)
		{
			mContactsListActivity.onReceiveVRStateInfo(activate);
		}
		if(mAndroidStyleMainMapActivity != null){
			mAndroidStyleMainMapActivity.onReceiveVRStateInfo(activate);
		}
		if(mSearchlistActivity != null){
			mSearchlistActivity	.onReceiveVRStateInfo(activate);
		}
	}
	
	@Override
	public void onReceiveVRTerminate() {
		if(mContactsListActivity != null)
		{
			mContactsListActivity.onReceiveVRTerminate();
		}
		
		if(mAndroidStyleMainMapActivity != null){
			mAndroidStyleMainMapActivity.onReceiveVRTerminate();
		}
		if(mSearchlistActivity != null){
			mSearchlistActivity.onReceiveVRTerminate();
		}
	}
	@Override
	public void onReceiveVRReply(int main, int sub) {
		if(mContactsListActivity != null)
		{
			mContactsListActivity.onReceiveVRReply(main, sub);
		}
		if(mAndroidStyleMainMapActivity != null){
			mAndroidStyleMainMapActivity.onReceiveVRReply(main, sub);
		}
		if(mSearchlistActivity != null){
			mSearchlistActivity.onReceiveVRReply(main, sub);
		}
	}
	/**
	 * Drive-stopping and parking-switch callbacks are accepted but ignored.
	 */
	@Override
	public void onReceiveDriveStopping(boolean stop) {
		
	}
	@Override
	public void onReceiveParkingSwitch(boolean set) {
		
	}
}
