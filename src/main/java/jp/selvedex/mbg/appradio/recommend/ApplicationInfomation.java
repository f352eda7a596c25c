/*
 * Keeps one shared catalog of apps, regions and categories: it downloads a catalog XML, parses it,
 * and answers filter and sort queries for the launcher screens. startXmlDownLoad fetches the XML
 * through asyncImageLoader. Its callback runs processXmlFile, which fills the *Tmp lists and
 * accepts the file only if its major version matches and it is newer than the stored one. On
 * acceptance, updateAppIcon deletes stale cached icons and then cloneList copies the Tmp lists
 * into the live lists. The query methods read only the live lists, using the current region value
 * as an ISO country code to find its region and that region's Localizeitem. App lists and "new"
 * tags are saved to SharedPreferences, keyed by the AAM1/AAM2 list mode.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.FunctionSupport;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.ScreenInfo;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.AppManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.FavouriteAppUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.ModelIDItem;
import jp.selvedex.mbg.appradio.recommend.AsyncImageLoader.FileCallback;
import jp.selvedex.mbg.appradio.recommend.AsyncImageLoader.ImageCallback;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

// App Selection - Recommended App, Category
public class ApplicationInfomation {      
    /**
     * Base server path shared by every caller. setPath sets it, getXmlFile builds the catalog URL
     * from it, and getIconByAppPGName puts it in front of icon paths.
     */
    private static String httpPath ; 
    
    public static final String SETTING_INFO = "setting_infos";
    /**
     * Cap on list sizes: getApplicationList and getAllApplicationList stop after 120 kept apps,
     * and getAppsCount clamps its result to this value.
     */
    public static final int m_MaxAppNum = 120;
    
    /**
     * True from the time startXmlDownLoad begins until its loader callback runs; a second start is
     * ignored in that window. Read and written only inside mDownLoadStsLock.
     */
    static boolean mIsDownLoading = false;
    /**
     * Empty array used only as a monitor object for the download flag.
     */
    static byte[] mDownLoadStsLock = new byte[0];
    
	// SharedPreferences keys
	public static final String AppListMode_Key = "jp.selvedex.mbg.appradio.AppRadioLauncher.AppListMode";
	/**
	 * Stored together with the mode in setmAppListMode; getAppListModeSet reads it to tell whether
	 * any mode has ever been chosen.
	 */
	public static final String AppListModeSet_Key = "jp.selvedex.mbg.appradio.AppRadioLauncher.AppListModeSet";
	
	/**
	 * Besides meaning "no head unit list", getmAppListMode treats this value as "not read yet" and
	 * goes back to preferences while the cached mode still holds it.
	 */
	public static final int APPLIST_NOTCONNECTED = 0;
	
	// AppList, AAM1
	public static final int APPLIST_AAM1 = 1;
	
	// AppList, AAM2
	public static final int APPLIST_AAM2 = 2;

	private static final String VERSION_13 = "1";

    /**
     * Catalog base paths. startXmlDownLoad passes the DOP or AppRadio production path to setPath,
     * and setPath replaces it with the matching test path when the debug switch is on.
     */
    public static final String COMPATIBLE_SERVER_URL_APPRADIO = "https://www.feeds.example/feeds/AppRadio2/AdditionalFileServer/Android/";
    public static final String COMPATIBLE_SERVER_URL_APPRADIO_TEST = "https://test.feeds.example/feeds/AppRadio2/AdditionalFileServer/Android/";
    public static final String COMPATIBLE_SERVER_URL_DOP = "https://www.feeds.example/feeds/LinkwithAutomaker/AdditionalFileServer/Android/";
    public static final String COMPATIBLE_SERVER_URL_DOP_TEST = "https://test.feeds.example/feeds/LinkwithAutomaker/AdditionalFileServer/Android/";

    
    /**
     * Guards mAppListMode, so that the lazy read in getmAppListMode and the write in
     * setmAppListMode do not interleave.
     */
    static byte[] mAppListModeLock = new byte[0];
    private int mAppListMode = APPLIST_NOTCONNECTED;
    
    /**
     * Guards mAppListPath, which the download callback writes and processXmlFile reads.
     */
    static byte[] mAppListPathLock = new byte[0];
    /**
     * Local app list path recorded after the last accepted download. If processXmlFile later sees
     * a different path, it accepts the new file without comparing dates.
     */
    private String mAppListPath = null;

	/**
	 * Shared loader: it downloads the catalog stream, loads icons, and deletes cached icon files
	 * in updateAppIcon.
	 */
	public AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		
	/**
	 * Rebuilt from allAppList by each getRegionAppList call, which getCategoryList and
	 * getAppsCount run first.
	 */
	private List<ImageAndText> 	regionApplicationList = new ArrayList<ImageAndText>();
	
	private List<ImageAndText>  recommendedAppList = new ArrayList<ImageAndText>();
	/**
	 * Backing list of getApplicationList; the same instance is cleared and refilled on each call,
	 * and getCurrentApplication indexes into it.
	 */
	private List<ImageAndText>	applicationList = new ArrayList<ImageAndText>();
	private List<String> 		categoryList = new ArrayList<String>();
		
    /**
     * Each live list below has a Tmp twin. processXmlFile clears and fills only the Tmp lists;
     * cloneList copies their references into the live lists. The Tmp lists can therefore hold a
     * rejected parse while the queries still see the last accepted data.
     */
    private List<Region>    regionList = new ArrayList<Region> ();
    private List<Region>    regionListTmp = new ArrayList<Region> ();
    
    private List<ImageAndText> allAppList = new ArrayList<ImageAndText> ();
    private List<ImageAndText> allAppListTmp = new ArrayList<ImageAndText> ();

    private List<SubApp>    subAppList = new ArrayList<SubApp> ();
    private List<SubApp>    subAppListTmp = new ArrayList<SubApp> ();

    private List<Localizeitem> mLocalizeitemList = new ArrayList<Localizeitem> ();
    private List<Localizeitem> mLocalizeitemListTmp = new ArrayList<Localizeitem> ();
    
    private List<CategoryItem> mCategoryitemList = new ArrayList<CategoryItem> ();
    private List<CategoryItem> mCategoryitemListTmp = new ArrayList<CategoryItem> ();
    
    /**
     * Compared with the text before the first dot of the catalog's Database Version element; any
     * other major version is rejected.
     */
    private String mMajorVersion = "1";
	
	/**
	 * Holds an ISO country code, not a region name. The literal string "null" is treated like null
	 * by getCountryRegion and getLocalizeFromLocalizeItems, so nothing matches until setRegion is
	 * called.
	 */
	private String 	    	currentRegion = "null";
	/**
	 * Compared with localized category names, not ids, when getApplicationList runs in category
	 * mode.
	 */
	private String 	    	currentCategory = "ALL";
	
	private XmlDownloadListener listener = null;
	
	// flag: whether is Application XML downloaded
	private boolean     	xmlDownloadState = false;
    private String strSelectedCategory = "";
    /**
     * Must be set to a valid index of the list last built by getApplicationList before
     * getCurrentApplication is called; ArrayList.get rejects the initial -1.
     */
    private int currentApplicationPosition = -1;
	

	/**
	 * NEW and SUB share the value 1, so isCompatibleMode cannot tell them apart. The mode chooses
	 * which id list getApplicationList filters by and resortApplist orders by.
	 */
	public static final int COMPATIBLE_MODE_NEW = 1;
	public static final int COMPATIBLE_MODE_SUB = 1;
	public static final int COMPATIBLE_MODE_RECOMMENDED = 2;
	public static final int COMPATIBLE_MODE_CATEGORY = 3;
	
	/**
	 * Created on the first access() call and reused after that; the constructor is private, so
	 * this is the only instance.
	 */
	private static ApplicationInfomation one = null;
	
	/**
	 * Set by processXmlFile only on an accepted file and cleared at the start of each parse; the
	 * download callback checks it before cloneList.
	 */
	private boolean mIsCanCloneList = false;
	
	private int     m_iCompatibleMode = COMPATIBLE_MODE_RECOMMENDED;
	
	private boolean m_bCompatibleSubMode = false;
	
	/**
	 * One entry of the open-element stack that processXmlFile uses to know an element's ancestors.
	 */
	private class tagRecord{
		private String mTagName = null;
		public tagRecord(String tagName){
			mTagName = tagName;
		}
	};
	
	/**
	 * Stack of open element names: pushed on each start tag and removed on the matching end tag.
	 * The helpers below read entries counted down from the top.
	 */
	private ArrayList<tagRecord> tagRecordList = new ArrayList<tagRecord>();
	
	/**
	 * An app id from a region's new-app list, with whether its "new" badge is still shown.
	 */
	private class NewAppRecord{
		private String mNewAppId = null;
		private boolean mhasNewTag = false;
		public NewAppRecord(String id, boolean isNews){
			mNewAppId = id;
			mhasNewTag = isNews;
		}
	};
	/**
	 * Loaded once from the Recommend value by loadNewAppList, merged by addNewAppList, and written
	 * back as "id:flag," pairs by saveNewAppList.
	 */
	List<NewAppRecord> mNewAppList = new ArrayList<NewAppRecord>();
	
	public void setCurrentApplicationPosition(int position){
	    currentApplicationPosition = position;
	}
	
	public ImageAndText getCurrentApplication(){
	    return (ImageAndText)applicationList.get(currentApplicationPosition);
	}
	
	private ApplicationInfomation()
	{
	}
	
	// the test server set in the debug settings overrides the given path
	public void setPath(String path)
	{
		// Debug settings store. When its "Use Test Server" flag is on, the path argument is
		// ignored and the test path for the current build type is used.
		SharedPreferences sp = AppRadiaoLauncherApp.getAppContext().getSharedPreferences("jp.appradio.extdevice.service.debugsetting", 0);
		if(sp.getBoolean("Use Test Server", false)){
			if(AppRadiaoLauncherApp.isDOP()){
				httpPath = COMPATIBLE_SERVER_URL_DOP_TEST;
			}else{
				httpPath = COMPATIBLE_SERVER_URL_APPRADIO_TEST;
			}
		}else{
			// Stores a fresh String built from the argument.
			httpPath = new String(path);
		}
	}
	
	public String getPath()
	{
		return httpPath;
	}
	
	public String getXmlFile()
	{
		// Used as the download URL, and again in the loader callback to detect that the base path
		// changed while a download ran.
		return getPath() + Recommend.getXmlName();
	}
	
	/**
	 * Loads or merges the new-app badges for the new country first, then runs
	 * getAllApplicationList only for its side effect of saving that country's app list to
	 * preferences; the returned list is discarded.
	 */
	public void setRegion(String aRegion)
	{
		currentRegion = aRegion;
		changeRegionUpdataNewApp();
		
		//update
		getAllApplicationList();
	}
	
	public String getRegion()
	{ 
		return currentRegion;
	}
	
	public void setCategory(String category){
	    this.currentCategory = category;
	}
	
	public String getCategory(){
	    return this.currentCategory;
	}
	
	// get instance
	public static ApplicationInfomation access()
	{
		// Lazy creation with no locking, so the first call creates the one instance.
		if( one == null)
		{
			one  = new ApplicationInfomation();
		}
		return one;
	}
    
    public void setSubStatus(boolean mode){
    	m_bCompatibleSubMode = mode;
    }
    
    public boolean getSubStatus(){
    	return m_bCompatibleSubMode;
    }
	
    public void setCompatibleMode(int mode){
    	m_iCompatibleMode = mode;
    }
    
    public boolean isCompatibleMode(int mode){
    	// Exact equality; with NEW and SUB both 1, asking for either matches both.
    	if(m_iCompatibleMode == mode)
    		return true;
    	else
    		return false;
    }
    
	/**
	 * Rebuilds regionApplicationList from allAppList, keeping catalog order. Apps are skipped when
	 * they fail the country check (bypassed when the region is "ALL") or when isInvalidModelApp
	 * returns false. That happens when a catalog app with the same package lists the device model;
	 * for example, an app listing model 5 on a model-5 device is dropped.
	 */
	public void getRegionAppList(){	 
	       regionApplicationList.clear();
	       int modelID = FunctionSupport.pGetDeviceModelID();
	       for( int i = 0; i < allAppList.size();i++ ){
	           ImageAndText app = (ImageAndText)allAppList.get(i);
	           //search for country.       
               String region = getRegion();
               if (region.equals("ALL")==false)
               {
            	   //filter by region.
            	   if(app.searchCountry(region)==false){
            		   continue; 
            	   }
               }
	           
               //filter by model
               String packageName = app.getPackageName();
               if(isInvalidModelApp(packageName, modelID)==false) {
            	   continue;
               }
               regionApplicationList.add( app );
	       }
	}
	
	/**
	 * Scans regions, then their countries, and returns the name of the first region holding that
	 * ISO code. For example, if region R1 holds codes AA and BB, "BB" gives "R1". Returns null for
	 * null, the text "null" or an unknown code.
	 */
	public String getCountryRegion(String country){
	    String region = null;
	    if( country == null || country.contentEquals("null") ){
	        return region;
	    }
	    for( int i = 0; i < this.regionList.size(); i++){
	        Region aListRegion = (Region)this.regionList.get(i);
	        List<Country> contryListRegion = aListRegion.getCountryList();
	        for( int j = 0; j < contryListRegion.size(); j++){
	            Country subItem = (Country)contryListRegion.get(j);
	            String isoCode = subItem.getISOcountryCode();
	            if( isoCode != null && isoCode.contentEquals(country)){
	                return aListRegion.getRegion();
	            }
	        }
	    }
	    return region;
	}
	
	/**
	 * Returns the first Localizeitem whose region name equals the argument, or null. Every
	 * per-region id list (recommended, compatible, sub-app, new) is read through this lookup.
	 */
	public Localizeitem getLocalizeFromLocalizeItems(String region){
        Localizeitem item = null;
        if( region == null || region.contentEquals("null")){
            return item;
        }
        
	    for( int i =0; i < this.mLocalizeitemList.size(); i++){
            Localizeitem tmpItem = (Localizeitem)mLocalizeitemList.get(i);
            String tmpName = tmpItem.getmRegion();
            if( tmpName != null && tmpName.contentEquals(region)){
                item = tmpItem;
                break;
            }
        }
	    return item;
	}

	/**
	 * The result follows the order of the region's recommended ids, not catalog order. An id with
	 * no matching package is skipped, and an id listed twice adds its app twice. Any missing link
	 * (country, region, item or id list) leaves the list empty.
	 */
	public void getRecommendedAppList()
	{
		recommendedAppList.clear();

		String country = getRegion();
		String region = getCountryRegion(country);
		if( region == null ){
		    return;
		}
		Localizeitem item = getLocalizeFromLocalizeItems(region);
		if( item == null ){
		    return;
        }
		List<String> appIDList = item.getmRecommendedAppID();
		if( appIDList == null ){
		    return;
		}
		
		for( int i = 0; i < appIDList.size(); i++){
		    String appID = (String)appIDList.get(i);
		    if( appID != null ){
		        for( int j = 0; j < this.allAppList.size(); j++){
		            ImageAndText appItem = (ImageAndText)allAppList.get(j);
		            if( appItem != null && appItem.getPackageName().contentEquals(appID)){
		                recommendedAppList.add((ImageAndText)appItem);
		                break;
		            }
		        }
		    }
		}
	}
	
	/**
	 * Finds the first category item with this id. It takes the name whose language code equals the
	 * device locale language and falls back to the entry coded "default". It returns null when the
	 * id, the item or both names are missing. The scan ends at the first item with a matching id,
	 * even if no name is found.
	 */
	public String getCategoryByCategoryId(String categoryId){
		if(categoryId == null){
			return null;
		}
		String categoryName = null;
		String language;
		language = AppRadiaoLauncherApp.getAppContext().getResources().getConfiguration().locale.getLanguage();
		if(language == null)
			language = "default";

		for(int i=0;i<this.mCategoryitemList.size();i++){
			CategoryItem item = (CategoryItem)mCategoryitemList.get(i);
			if(item != null){
				String tmpCategoryId = item.getmCategoryID();
				if(tmpCategoryId != null && tmpCategoryId.contentEquals(categoryId)){
					ArrayList<CategoryStringInfo> StringInfoList = item.getmCategoryStringInfoList();
					for(int j=0;j<StringInfoList.size();j++){
						CategoryStringInfo stringInfo = (CategoryStringInfo)StringInfoList.get(j);
						if( stringInfo != null && stringInfo.getISOLaungageCode() != null && stringInfo.getISOLaungageCode().contentEquals(language)){
							categoryName = stringInfo.getCategoryName();
							break;
						}
					}
					if( categoryName == null ){
						for(int j=0;j<StringInfoList.size();j++){
							CategoryStringInfo stringInfo = (CategoryStringInfo)StringInfoList.get(j);
							if( stringInfo != null && stringInfo.getISOLaungageCode() != null && stringInfo.getISOLaungageCode().contentEquals("default")){
								categoryName = stringInfo.getCategoryName();
								break;
							}
						}
					}
					break;
				}
			}
		}
		return categoryName;
	}
	
    // collect the category names of the compatible apps in the region.
	public List<String> getCategoryList()
	{
		getRegionAppList();
		categoryList.clear();
		for( int i = 0; i < regionApplicationList.size(); i++ ){
		    ImageAndText appItem = (ImageAndText)(regionApplicationList.get(i));
		    if( appItem != null && appItem.getPackageName() != null){
                // Goes through searchLocalizeitemCompatible, which returns false whenever region
                // data is missing, so categories appear only for apps the region lists as
                // compatible.
                if( searchLocalizeitemCompatible(appItem.getPackageName()) ){
        		    String categoryID = appItem.getCategoryID();
        		    String categoryName = getCategoryByCategoryId(categoryID);
        		    if( categoryName != null ){
        		        boolean isFind = false;
                        for( int j = 0; j < categoryList.size(); j++){
                            String categoryNameInList = (String)categoryList.get(j);
                            if( categoryNameInList.equals(categoryName)){
                                isFind = true;
                                break;
                            }
                        }
                	    if(isFind == false){
                           categoryList.add(categoryName);
                	    }
        		    }
                }
		    }
		}		
		return categoryList;
	}	

    //search recommand
    public boolean findRecommendApp(ImageAndText app){
        if(app == null || app.getPackageName()==null){
            return false;
        }
        boolean find = false;

        String region = getCountryRegion(currentRegion);
        if( region == null ){
            return false;
        }
        
        Localizeitem item = getLocalizeFromLocalizeItems(region);
        if( item == null ){
            return false;
        }
        
        List<String> compatibleUD = item.getmRecommendedAppID();
        
        if(compatibleUD == null) {
            return find;
        }
        
        for(int i=0; i<compatibleUD.size(); i++){
            String appId = compatibleUD.get(i);
            if(appId != null && app.getPackageName().contentEquals(appId)){
                find = true;
                break;
            }
        }

        return find;
    }
    
    /**
     * Same lookup as findRecommendApp, against the region's new-app ids.
     */
    public boolean findNewApp(ImageAndText app){
        if(app == null || app.getPackageName()==null){
            return false;
        }
        boolean find = false;

        String region = getCountryRegion(currentRegion);
        if( region == null ){
            return false;
        }
        
        Localizeitem item = getLocalizeFromLocalizeItems(region);
        if( item == null ){
            return false;
        }
        List<String> compatibleUD = item.getNewAppAppID();
        
        if(compatibleUD == null) {
            return find;
        }
        
        for(int i=0; i<compatibleUD.size(); i++){
            String appId = compatibleUD.get(i);
            if(appId != null && app.getPackageName().contentEquals(appId)){
                find = true;
                break;
            }
        }

        return find;
    }

    //search compatible.
    public boolean findCompatibleApp(ImageAndText app){
        if(app == null || app.getPackageName()==null){
            return false;
        }
        boolean find = false;

        String region = getCountryRegion(currentRegion);
        if( region == null ){
            return false;
        }
        
        Localizeitem item = getLocalizeFromLocalizeItems(region);
        if( item == null ){
            return false;
        }
        
        List<String> compatibleUD = item.getmCompatibleAppID();
        
        if(compatibleUD == null) {
            return find;
        }
        
        for(int i=0; i<compatibleUD.size(); i++){
            String appId = compatibleUD.get(i);
            if(appId != null && app.getPackageName().contentEquals(appId)){
                find = true;
                break;
            }
        }
        return find;
    }
	
    //search compatible + subapp config. sort list by order.
    public ArrayList<CharSequence> sortListByLocalitemSubAppAndCompatible(ArrayList<CharSequence> aTemp)
    {   
        //sort subapplist config.
        String region = getCountryRegion(currentRegion);
        // Without region data the list comes back unchanged. Otherwise the same list object is
        // reordered in place and returned.
        if( region == null ){
            return aTemp;
        }
        
        Localizeitem item = getLocalizeFromLocalizeItems(region);
        if( item == null ){
            return aTemp;
        }
        
        // First pass: each label that matches a sub-app id is moved to the end, in config order.
        // Example: [X, A, B] with sub-app ids [B, A] becomes [X, A, B] after B and [X, B, A] after
        // A. Unlisted labels stay in front in their original order.
        List<String>   SubAppList = item.getmSubAppSubAppID();
        if(SubAppList == null) {
            return aTemp;
        }
        for(int i=0; i<SubAppList.size(); i++){
            String config_name = SubAppList.get(i);
            for(int j=0;j<aTemp.size();j++){
                CharSequence aTempName = (CharSequence)aTemp.get(j);
                if(aTempName !=null && aTempName.toString().contentEquals(config_name)){                   
                    aTemp.remove(j);
                    aTemp.add(aTempName);
                    break;
                }
            }
        }
        
        //sort compatible config.
        List<String>   compatibleList = item.getmCompatibleAppID();
        // Second pass: labels are mapped to package names through MainActivity, and each
        // compatible id's label is moved to the end. Compatible apps therefore end up after the
        // sub-apps, in compatible-list order.
        if(compatibleList == null) {
            return aTemp;
        }
        
        for(int i=0;i<compatibleList.size();i++){
            String in_name = (String)compatibleList.get(i);
            for(int j=0; j < aTemp.size(); j++){
                CharSequence name_cs = (CharSequence)aTemp.get(j);
                // Only the first label that maps to the id is moved; later duplicates keep their
                // place.
                String aTempPackageName = MainActivity.getPackageNameByLableName(name_cs.toString());
                if(name_cs != null && aTempPackageName!=null && aTempPackageName.contentEquals(in_name)){
                    aTemp.remove(j);
                    aTemp.add(name_cs);
                    break;
                } 
            }
        }
        return aTemp;
    }
    
    //sort compatible list by the config in xml file.
    public void resortApplist(List<ImageAndText> list){
        String region = getCountryRegion(currentRegion);
        if( region == null ){
            return;
        }
        
        Localizeitem item = getLocalizeFromLocalizeItems(region);
        if( item == null ){
            return;
        }
    	// The branch order matters: recommended is tested first, then category, then NEW, which
    	// also matches SUB because both are 1.
    	if(isCompatibleMode(COMPATIBLE_MODE_RECOMMENDED)==true){
    		List<String>   compatibleList = item.getmRecommendedAppID();

            for(int i=0;i<compatibleList.size();i++){
                String in_name = (String)compatibleList.get(i);
                for(int j=0; j < list.size(); j++){
                	ImageAndText app = (ImageAndText)list.get(j);
                    if(app != null && app.getPackageName().contentEquals(in_name)){
                        list.remove(j);
                        list.add(app);
                        break;
                    } 
                }
            }
    	}else if(isCompatibleMode(COMPATIBLE_MODE_CATEGORY)==true){
    		List<String>   compatibleList = item.getmCompatibleAppID();

            for(int i=0;i<compatibleList.size();i++){
                String in_name = (String)compatibleList.get(i);
                for(int j=0; j < list.size(); j++){
                	ImageAndText app = (ImageAndText)list.get(j);
                    if(app != null && app.getPackageName().contentEquals(in_name)){
                        list.remove(j);
                        list.add(app);
                        break;
                    } 
                }
            }
        }else if(isCompatibleMode(COMPATIBLE_MODE_NEW)==true){
    		List<String>   compatibleList = item.getNewAppAppID();

            for(int i=0;i<compatibleList.size();i++){
                String in_name = (String)compatibleList.get(i);
                for(int j=0; j < list.size(); j++){
                	ImageAndText app = (ImageAndText)list.get(j);
                    if(app != null && app.getPackageName().contentEquals(in_name)){
                        list.remove(j);
                        list.add(app);
                        break;
                    } 
                }
            }
        }
    }
    	
	/**
	 * Filters allAppList in catalog order by country, then by the current mode, then by the model
	 * check, and stops at 120 kept apps. It then reorders the result with resortApplist. The
	 * returned list is the shared applicationList field.
	 */
	public List<ImageAndText> getApplicationList()
	{
		applicationList.clear();	   
	    int UserCount = 0;
		String region = getRegion();
		int modelID = FunctionSupport.pGetDeviceModelID();
		int count = allAppList.size();
		// Unlike getRegionAppList, there is no "ALL" bypass here; the region string always goes to
		// searchCountry.
		for( int i = 0; i < count; i++ )
		{
			ImageAndText app = (ImageAndText)allAppList.get(i);
			
			//search country.
			if(app.searchCountry(region)==false){
				continue;
			}
			
            //filter by compatible mode.
            if(isCompatibleMode(COMPATIBLE_MODE_RECOMMENDED)==true){
            	// Mode filter: recommended mode keeps apps in the region's recommended ids, and
            	// NEW/SUB mode keeps the region's new ids.
            	if(findRecommendApp(app)==false)
            		continue;
        	   
            }else if(isCompatibleMode(COMPATIBLE_MODE_NEW)==true){
            	if(findNewApp(app)==false)
            		continue;
        	   
            }else if(isCompatibleMode(COMPATIBLE_MODE_CATEGORY)==true){
            	// Category mode needs both a localized category name equal to currentCategory and
            	// membership in the compatible list. Any mode value other than 1, 2 or 3 skips
            	// mode filtering.
            	String categoryID = app.getCategoryID();
        		String categoryName = getCategoryByCategoryId(categoryID);
        		if(categoryName == null || currentCategory.equals(categoryName)==false){
        			continue;
        		}
        		if(findCompatibleApp(app)==false){
        		   continue;
        	   }
            }
			
			//filter by model
			String packageName = app.getPackageName();
			if(isInvalidModelApp(packageName, modelID)){
			    UserCount++;
			    // The counter is raised before the check, so the 121st match breaks the loop and
			    // at most 120 apps are added.
			    if( UserCount > m_MaxAppNum ){
			        break;
			    }
			    applicationList.add( app );
			}           
		}
		
		//sort by compatible sequence.
		resortApplist(applicationList);
		
		return applicationList;
	}
	

	
	/**
	 * Country filter only, with no mode or model checks and the same 120 cap. It builds a new list
	 * and saves it under the current list mode before returning it.
	 */
	public List<ImageAndText> getAllApplicationList(){
	    String region = getRegion();
	    
        List<ImageAndText> appList = new ArrayList<ImageAndText>();
        
        int UserCount = 0;
	    int count = allAppList.size();
		for( int i = 0; i < count; i++ ) {
		    ImageAndText app = (ImageAndText)allAppList.get(i);
		    
            //search for country.
            if(app.searchCountry(region)==false) 
                continue;
            
            UserCount++;
            if( UserCount > m_MaxAppNum ){
                break;
            }
            appList.add( app );
        }
		saveAppList(appList);
		return appList;
	}
	
	//save info.
	 public boolean saveAppList(List<ImageAndText> applicationList) {
	        Context context = AppRadiaoLauncherApp.getAppContext();
	        SharedPreferences sp = context.getSharedPreferences(SETTING_INFO, 0);

	        Editor ed = sp.edit();

	        if (getmAppListMode() == APPLIST_AAM1) {
	            ed.putInt("applistSize_AAM1", applicationList.size());
	            for (int i = 0; i < applicationList.size(); i++) {
	                // The remove and put for the same key are in one editor; commit applies
	                // removals first, so the new value is kept.
	                ed.remove("applistItem_AAM1" + i);
	                ed.putString("applistItem_AAM1" + i, applicationList.get(i).getPackageName());
	                ed.remove("applistItem_launcherInvalidModelList_AAM1" + i);
                    ed.putString("applistItem_launcherInvalidModelList_AAM1" + i, applicationList.get(i).getLauncherInvalidModel());	                
	            }
	        }
	        else {
	            ed.putInt("applistSize_AAM2", applicationList.size());
	            for (int i = 0; i < applicationList.size(); i++) {
	                ed.remove("applistItem_AAM2" + i);
	                ed.putString("applistItem_AAM2" + i, applicationList.get(i).getPackageName());
	                ed.remove("applistItem_launcherInvalidModelList_AAM2" + i);
                    ed.putString("applistItem_launcherInvalidModelList_AAM2" + i, applicationList.get(i).getLauncherInvalidModel());
	            }
	        }
            
	        // commit writes synchronously and returns whether the write succeeded.
	        return ed.commit();
	    }
	 
	 public List<ImageAndText> loadAppList() {
	        Context context = AppRadiaoLauncherApp.getAppContext();
	        SharedPreferences pref = context.getSharedPreferences(SETTING_INFO, 0);

	        List<ImageAndText> tmpAppList = new ArrayList<ImageAndText>();


	        // The mode comes from the stored preference, except that DOP builds always use AAM1 as
	        // getmAppListMode does.
	        SharedPreferences spMode = AppRadiaoLauncherApp.getAppContext().getSharedPreferences(AppListMode_Key, 0);
	        int mode = AppRadiaoLauncherApp.isDOP() ? APPLIST_AAM1 : spMode.getInt(AppListMode_Key, APPLIST_NOTCONNECTED);
	        if (mode == APPLIST_AAM1) {
	            // Rebuilds bare ImageAndText objects carrying only the package name and
	            // invalid-model text; icons, strings and countries are not stored. A missing size
	            // key gives an empty list.
	            int size = pref.getInt("applistSize_AAM1", 0);
	            for (int i = 0; i < size; i++) {
	                ImageAndText iappItem = new ImageAndText();
	                String packageName = pref.getString("applistItem_AAM1" + i, null);
	                iappItem.setPackageName(packageName);
                    String launcherInvalidModelList = pref.getString("applistItem_launcherInvalidModelList_AAM1" + i, null);
                    iappItem.setLauncherInvalidModel(launcherInvalidModelList);
	                tmpAppList.add(iappItem);
	            }
	        }
	        else {
	            int size = pref.getInt("applistSize_AAM2", 0);
	            for (int i = 0; i < size; i++) {
	                ImageAndText iappItem = new ImageAndText();
	                String packageName = pref.getString("applistItem_AAM2" + i, null);
	                iappItem.setPackageName(packageName);
                    String launcherInvalidModelList = pref.getString("applistItem_launcherInvalidModelList_AAM2" + i, null);
                    iappItem.setLauncherInvalidModel(launcherInvalidModelList);
	                tmpAppList.add(iappItem);
	            }
	        }

	        return tmpAppList;

	    }
	 
	private void addCountry(Country aCountry){
	    // Countries missing a name, ISO code or region are dropped. The rest are grouped under
	    // regionListTmp by region name, and a Region is created the first time a name appears, so
	    // regions keep first-appearance order.
	    if( aCountry == null || aCountry.getCountryName() == null || aCountry.getISOcountryCode() == null || aCountry.getRegion() == null){
	        return;
	    }else{
	        for( int i = 0; i < regionListTmp.size(); i++){
	            Region aRegion = (Region)regionListTmp.get(i);
	            String region = aRegion.getRegion();
	            if( region.equals(aCountry.getRegion())){
	                aRegion.addCountry(aCountry);
	                return;
	            }
	        }
	        Region newRegion = new Region();
	        newRegion.setRgeion(aCountry.getRegion());
	        newRegion.addCountry(aCountry);
	        regionListTmp.add(newRegion);
	    }
	}
	
	/**
	 * Builds a flat list in region order. Each entry is a new Country filled by clone from the
	 * stored one, so callers do not hold the stored objects.
	 */
	public List<Country> getCountryList(){
	    List<Country> countryList = new ArrayList<Country>();
	    for( int i = 0; i < regionList.size(); i++){
	        Region aRegion = (Region)regionList.get(i);
	        List<Country> sourceCountryList = aRegion.getCountryList();
            for( int j = 0; j < sourceCountryList.size(); j++){
                Country tmpCountry =  new Country();
                Country country = (Country)sourceCountryList.get(j);
                tmpCountry.clone(country);
                countryList.add(tmpCountry);
            }
	    }
	    return countryList;
	}
	
   public boolean isCanCloneList(){
       return mIsCanCloneList;
   }
   
	private void addTagRecord(String recordName){
		tagRecord newRecord = new tagRecord(recordName);
		tagRecordList.add(newRecord);
	}
	
	/**
	 * Removes the first entry with that name counting from the bottom, not necessarily the top.
	 * Correct pairing assumes the same element name is never open twice at once.
	 */
	private void removeTagRecord(String removeName){
		for(int i=0;i<tagRecordList.size(); i++){
			tagRecord temp = (tagRecord)tagRecordList.get(i);
			if(temp != null){
				String tagStr = temp.mTagName;
				if(tagStr != null && tagStr.contentEquals(removeName)){
					tagRecordList.remove(i);
					break;
				}
			}
		}
	}
	
	private tagRecord getCurrentTagRecord(){
		tagRecord currentTagRecord = null;
		if(tagRecordList == null || tagRecordList.isEmpty()){
			return null;
		}
		// Top of the stack, the element most recently opened and still open.
		currentTagRecord = tagRecordList.get(tagRecordList.size()-1);
		return currentTagRecord;
	}
	
	private tagRecord getPreTagRecord(){
		tagRecord preTagRecord = null;
		if(tagRecordList == null || tagRecordList.isEmpty()){
			return null;
		}
		// Second entry from the top, or the only entry when the stack holds one. Example: with 5
		// entries it returns index 3.
		int minListSize = Math.min(tagRecordList.size(), 2);
		preTagRecord = tagRecordList.get(tagRecordList.size()-minListSize);
		return preTagRecord;
	}
	
	private tagRecord getPreXTagRecord(int offSet){
		tagRecord preTagRecord = null;
		if(tagRecordList == null || tagRecordList.isEmpty()){
			return null;
		}
		// Entry offSet+1 from the top, clamped to the bottom entry. Example: with 3 entries and
		// offSet 4, min(3, 5) = 3 gives index 0, so shallow elements see the root repeated as
		// their higher ancestors.
		int minListSize = Math.min(tagRecordList.size(), offSet+1);
		preTagRecord = tagRecordList.get(tagRecordList.size()-minListSize);
		return preTagRecord;
	}
	
	public boolean processXmlFile(Context aContext, InputStream aPath, String aLocalAppListPath){
		// Runs under the instance lock, as do cloneList and the new-tag methods, so a parse cannot
		// run alongside a list copy.
		synchronized(this){
		if(aPath == null){
			return false;
		}
		
		//temp
		allAppListTmp.clear();
		// Only Tmp data and the tag stack are reset; the live lists keep serving queries during
		// the parse.
		regionListTmp.clear();
		mLocalizeitemListTmp.clear(); 
		mCategoryitemListTmp.clear();
		subAppListTmp.clear();
		tagRecordList.clear();
		
		// Cleared first, so that every path except an accepted file leaves cloning off.
		mIsCanCloneList = false;
        try {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            XmlPullParser parser = xmlFactoryObject.newPullParser();
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(aPath, null);
            int event = parser.getEventType();
            AppStringInfo obj = null;
            Country country = null;
            ImageAndText IAAobj = null;
            SubApp subAppItem = null;
            Localizeitem localizeItem = null;
            CategoryItem categoryItem = null;
            CategoryStringInfo CategoryStringInfo = null;
            ModelIDItem modelItem = null;
            String UpdateDate = null;
            String version = null;
            while (event != XmlPullParser.END_DOCUMENT) 
            {
            	String tagName = parser.getName();
            	// The tag is pushed before the checks, so getPreTagRecord gives the parent and
            	// getPreXTagRecord(2) the grandparent. Example: after pushing Country onto [Root,
            	// Countries], tR is Countries and tRPre is Root.
            	if(event == XmlPullParser.START_TAG){
            		if(tagName != null){
            			addTagRecord(tagName);

                    	tagRecord tR = getPreTagRecord();
                    	tagRecord tRPre = getPreXTagRecord(2);
                    	tagRecord tRPrePre = getPreXTagRecord(3);
                    	tagRecord tRPrePrePre = getPreXTagRecord(4);
                    	// Because the helpers clamp instead of returning null, this check only
                    	// guards against an empty stack or a null name.
                    	if(tR != null && tR.mTagName!=null && tRPre != null && tRPre.mTagName!=null && tRPrePre != null && tRPrePre.mTagName!=null &&tRPrePrePre != null && tRPrePrePre.mTagName!=null){
                    		if(tR.mTagName.contentEquals("Countries") && "Country".contentEquals(tagName)){
                    			country = new Country();
                    		}else if(tR.mTagName.contentEquals("Apps") && "App".contentEquals(tagName)){
                    			IAAobj = new ImageAndText();
                    		}else if(tR.mTagName.contentEquals("SubApps") && "SubApp".contentEquals(tagName)){
                    			subAppItem = new SubApp();
                    		}else if(tR.mTagName.contentEquals("LocalizeItems") && "LocalizeItem".contentEquals(tagName)){
                    			localizeItem = new Localizeitem();
                    		}else if(tR.mTagName.contentEquals("Categories") && "CategoryItem".contentEquals(tagName)){
                    			categoryItem = new CategoryItem();
                    		}else if(tRPre.mTagName.contentEquals("App") && tRPrePre.mTagName.contentEquals("Apps")){
                    			if(tR.mTagName.contentEquals("Strings") && tagName.contentEquals("String")){
                    				obj = new AppStringInfo();
                    			}
                    		}else if(tRPre.mTagName.contentEquals("CategoryItem") && tRPrePre.mTagName.contentEquals("Categories")){
                    			if(tR.mTagName.contentEquals("Strings") && tagName.contentEquals("String")){
                    				CategoryStringInfo = new CategoryStringInfo();
                    			}
                    		}else if("ModelDifferences".contentEquals(tagName)){
                    			modelItem = new ModelIDItem();
                    		}
                    	}
            		}

            	}else if(event == XmlPullParser.END_TAG){
            		if(tagName!=null){
                    	// On an end tag the closing element is still on top, so the same offsets
                    	// give its parent and ancestors as on the start tag.
                    	tagRecord tR = getPreTagRecord();
                    	tagRecord tRPre = getPreXTagRecord(2);
                    	tagRecord tRPrePre = getPreXTagRecord(3);
                    	tagRecord tRPrePrePre = getPreXTagRecord(4);
                    	// Each finished object is added to its Tmp list and its reference is
                    	// cleared, so the next sibling gets a fresh object from its start tag.
                    	if(tR != null && tR.mTagName!=null && tRPre != null && tRPre.mTagName!=null && tRPrePre != null && tRPrePre.mTagName!=null &&tRPrePrePre != null && tRPrePrePre.mTagName!=null){
                    		if("Country".contentEquals(tagName)){
                    			if(tR.mTagName.contentEquals("Countries")){
                    				addCountry(country);
                    				country = null;
                    			}
                    		}else if("App".contentEquals(tagName)){
                    			if(tR.mTagName.contentEquals("Apps")){
                    				allAppListTmp.add(IAAobj);
                    				IAAobj = null;
                    			}
                    		}else if("SubApp".contentEquals(tagName)){
                    			if(tR.mTagName.contentEquals("SubApps")){
                    				subAppListTmp.add(subAppItem);
                    				subAppItem = null;
                    			}
                    		}else if(tR.mTagName.contentEquals("LocalizeItems") && "LocalizeItem".contentEquals(tagName)){
                    			mLocalizeitemListTmp.add(localizeItem);
                    			localizeItem = null;
                    		}else if("CategoryItem".contentEquals(tagName)){
                    			if(tR.mTagName.contentEquals("Categories")){
                    				mCategoryitemListTmp.add(categoryItem);
                    				categoryItem = null;
                    			}
                    		}else if(tRPre.mTagName.contentEquals("App") && tRPrePre.mTagName.contentEquals("Apps")){
                    			if(tR.mTagName.contentEquals("Strings") && tagName.contentEquals("String")){
                    				// A finished String under an app's Strings is attached to the
                    				// app still being built; the same holds for category strings
                    				// below.
                    				IAAobj.addAppStringinfo(obj);
                    			}
                    		}else if(tRPre.mTagName.contentEquals("CategoryItem") && tRPrePre.mTagName.contentEquals("Categories")){
                    			if(tR.mTagName.contentEquals("Strings") && tagName.contentEquals("String")){
                    				categoryItem.addCategoryStringInfo(CategoryStringInfo);
                    			}
                    		}else if("ModelDifferences".contentEquals(tagName)){
                    			// The three model-difference ids go to their own preferences file;
                    			// apply writes them in the background.
                    			SharedPreferences ModelDifferences_SP = AppRadiaoLauncherApp.getAppContext().getSharedPreferences("ModelDifferences", Activity.MODE_PRIVATE);
                            	Editor ed = ModelDifferences_SP.edit();
                            	ed.putString("FHDevice", modelItem.getmFHDeviceID());
                            	ed.putString("DriverDistraction_Domestic", modelItem.getmDriverDistraction_DomesticID());
                            	ed.putString("SNSPostMap_NotDisplay", modelItem.getmSNSPostMap_NotDisplayID());
                            	ed.apply();
                    			modelItem = null;
                    		}

                            // Pops the element only inside the guard above.
                            removeTagRecord(tagName);
                    	}
            		}
            	}else if(event == XmlPullParser.TEXT){
            		String text = parser.getText();
            		// For text the open element is the top, so tR is the element holding the text
            		// and tRPre its parent, one level shallower than in the tag branches.
            		tagRecord tR = getCurrentTagRecord();
                	tagRecord tRPre = getPreTagRecord();
                	tagRecord tRPrePre = getPreXTagRecord(2);
                	tagRecord tRPrePrePre = getPreXTagRecord(3);
                	tagRecord tRPrePrePrePre = getPreXTagRecord(4);
	                // Text needs five valid entries. Because of clamping, this is only a null-name
	                // check once the stack is non-empty.
	                if(tR != null && tR.mTagName!=null && tRPre != null && tRPre.mTagName!=null && tRPrePre != null && tRPrePre.mTagName!=null &&tRPrePrePre != null && tRPrePrePre.mTagName!=null && tRPrePrePrePre != null && tRPrePrePrePre.mTagName!=null){
	                	if(tRPre.mTagName.contentEquals("Country") && tRPrePre.mTagName.contentEquals("Countries")){
	                		if("CountryName".contentEquals(tR.mTagName)){
	                			country.setCountryName(text);
	                		}else if("ISOcountryCode".equals(tR.mTagName)){
	                			country.setISOcountryCode(text);
	                		}else if("Region".contentEquals(tR.mTagName)){
	                			country.setRegion(text);
	                		}
	                	}else if(tRPre.mTagName.contentEquals("Database") && "Commitdate".contentEquals(tR.mTagName)){
	                	    UpdateDate = text;
	                	}else if(tRPre.mTagName.contentEquals("Database") && "Version".contentEquals(tR.mTagName)){
	                	    version = text;
	                	}else if(tRPre.mTagName.contentEquals("App") && tRPrePre.mTagName.contentEquals("Apps")){
	                		if("PackageName".contentEquals(tR.mTagName)){
	                			IAAobj.setPackageName(text);
	                		}else if("Country".contentEquals(tR.mTagName)){
	                			IAAobj.setCountry(text);
	                		}else if("InvalidModel".contentEquals(tR.mTagName)){
	                			IAAobj.setLauncherInvalidModel(text);
	                		}else if("DrivingResistant".contentEquals(tR.mTagName)){
	                			IAAobj.setDrivingResistant(text);
	                		}else if("StoreURL".contentEquals(tR.mTagName)){
	                			IAAobj.setUrl(text);
	                		}else if("CategoryID".contentEquals(tR.mTagName)){
	                			IAAobj.setCategoryID(text);
	                		}else if("UpdateDate".contentEquals(tR.mTagName)){
                                IAAobj.setUpdateDate(text);
	                		}
	                	}else if(tRPrePrePre.mTagName.contentEquals("App") && tRPrePrePrePre.mTagName.contentEquals("Apps")){
	                		 if((tRPrePre.mTagName.contentEquals("Strings") && tRPre.mTagName.contentEquals("String")) ){
	                			 if("ISOLaungageCode".contentEquals(tR.mTagName)){
	                				 obj.setISOLaungageCode(text);
	                			 }else if("DisplayAppName".contentEquals(tR.mTagName)){
	                				obj.setAppName(text);
	                			 }else if("StoreName".contentEquals(tR.mTagName)){
	                				obj.setStoreName(text);
	                			 }else if("Description".contentEquals(tR.mTagName)){
	                				obj.setmDescription(text);
	                			 }
	                		 }
	                	}else if(tRPre.mTagName.contentEquals("SubApp") && tRPrePre.mTagName.contentEquals("SubApps")){
	                		if("AppName".contentEquals(tR.mTagName)){
	                			subAppItem.setAppName(text);
	                		}else if("LauncherInvalidModel".contentEquals(tR.mTagName)){
	                			subAppItem.setLauncherInvalidModel(text);
	                		}else if("AppNameJP".contentEquals(tR.mTagName)){
	                			subAppItem.setAppNameJP(text);
	                		}
	                	}else if(tRPre.mTagName.contentEquals("LocalizeItem") && tRPrePre.mTagName.contentEquals("LocalizeItems")){
	                		if("LocalizeRegion".contentEquals(tR.mTagName)){
	                			localizeItem.setmRegion(text);
	                		}
	                	}else if(tRPrePre.mTagName.contentEquals("LocalizeItem") && tRPrePrePre.mTagName.contentEquals("LocalizeItems")){
                                if( tRPre.mTagName.contentEquals("LocalizeSubApp") ) {
                                    if( "SubAppID".contentEquals(tR.mTagName) ){
                                        localizeItem.addSubAppSubAppID(text);
                                    }
                                } else if( tRPre.mTagName.contentEquals("LocalizeCompatible") ){
                                    if( "AppID".contentEquals(tR.mTagName)){
                                        localizeItem.addCompatibleAppID(text);
                                    }
                                } else if( tRPre.mTagName.contentEquals("LocalizeRecommended") ){
                                    if( "AppID".contentEquals(tR.mTagName)){
                                       localizeItem.addRecommendedAppID(text);
                                    }
                                }else if( tRPre.mTagName.contentEquals("LocalizeNewApp") ){
                                	if( "AppID".contentEquals(tR.mTagName)){
                                	   localizeItem.addNewAppAppID(text);
                                    }
                                }
	                	}else if(tRPre.mTagName.contentEquals("CategoryItem") && tRPrePre.mTagName.contentEquals("Categories")){
                    		if("CategoryID".contentEquals(tR.mTagName)){
                    			categoryItem.setmCategoryID(text);
                    		}
	                	}else if(tRPrePrePre.mTagName.contentEquals("CategoryItem") && tRPrePrePrePre.mTagName.contentEquals("Categories")){
		                		 if((tRPrePre.mTagName.contentEquals("Strings") && tRPre.mTagName.contentEquals("String")) ){
		                			 if("ISOLaungageCode".contentEquals(tR.mTagName)){
		                				 CategoryStringInfo.setISOLaungageCode(text);
		                			 }else if("CategoryName".contentEquals(tR.mTagName)){
		                			     CategoryStringInfo.setCategoryName(text);
		                			 }
		                		 }
		                }else if(tRPre.mTagName.contentEquals("ModelDifferences")){
		                	if("FHDevice".contentEquals(tR.mTagName)){
		                		modelItem.setmFHDeviceID(text);
		                	}
		                	if("DriverDistraction_Domestic".contentEquals(tR.mTagName)){
		                		modelItem.setmDriverDistraction_DomesticID(text);
		                	}
		                	if("SNSPostMap_NotDisplay".contentEquals(tR.mTagName)){
		                		modelItem.setmSNSPostMap_NotDisplayID(text);
		                	}
		                }
	                } 
            	}
            	// Moves to the next event; the loop ends at END_DOCUMENT.
            	event = parser.next();
            }
            
           //xml version check
            boolean isVersionOk = false;
            // Only the text before the first dot is compared. Example: "1.5" gives "1" and passes;
            // "2.0" fails; "1" has no dot and fails.
            if(version!=null){
                int pos = version.indexOf(".");
                if(pos!=-1){
                    String mainVersion = version.substring(0,pos);
                    if(mainVersion!=null && mainVersion.contentEquals(mMajorVersion)){
                    	isVersionOk = true;
                    }
                }
            }
            // Acceptance order: a different local app list path than the last accepted one, then
            // no known update date in ScreenInfo, then a strictly newer commit date. Each
            // accepting path stores the new commit date.
            if(isVersionOk==true){
	            if(aLocalAppListPath!=null && getmAppListPath()!=null && !aLocalAppListPath.contentEquals(getmAppListPath()) ){
	            	mIsCanCloneList = true;
	            	Recommend.setCommitdate(aContext, UpdateDate);
	            	return true;
	            }
	            if(ScreenInfo.AppInfo_updateDate==null){
	            	mIsCanCloneList = true;
	            	Recommend.setCommitdate(aContext, UpdateDate);
	            	return true;
	            }
	            String oldData = Recommend.getCommitdate(aContext);
	            // new date > old date.
	            int oldYear = Integer.parseInt(oldData.substring(0, 4));
	            // Both dates are read by position as year chars 0-3, month 5-6 and day 8-9, so the
	            // text must be shaped like YYYY-MM-DD. A missing or short date throws, and the
	            // catch below turns that into false.
	            int oldMonth = Integer.parseInt(oldData.substring(5, 7));
	            int oldDay =  Integer.parseInt(oldData.substring(8, 10));
	            int newYear = Integer.parseInt(UpdateDate.substring(0, 4));
	            int newMonth = Integer.parseInt(UpdateDate.substring(5, 7));
	            int newDay =  Integer.parseInt(UpdateDate.substring(8, 10));
	            // Year, then month, then day. An equal date is not newer, so a repeated download
	            // of the same file is rejected.
	            boolean isNewXmlFile = false;
	            if( newYear > oldYear ){
	            	isNewXmlFile = true;
	            }else if( newYear == oldYear ){
	                if( newMonth > oldMonth ){
	                	isNewXmlFile = true;
	                }else if(newMonth == oldMonth  ){
	                    if( newDay > oldDay){
	                    	isNewXmlFile = true;
	                    }
	                }
	            }
	            if(isNewXmlFile){
	                mIsCanCloneList = true;
	                Recommend.setCommitdate(aContext, UpdateDate);
	                return true;
	            }
            }
        }
        catch(Exception ex) {
        	ExtScreenHelper.ExtLog_Debug("processXmlFile return false exception:"+ex);
            return false;
        }
        ExtScreenHelper.ExtLog_Debug("processXmlFile end false.");
        return false;
		}
	}
	
	/**
	 * Returns 1 when newerDay is later, 0 when equal and -1 when earlier, reading the same
	 * YYYY-MM-DD positions. A null argument or a length other than 10 gives 0, which callers treat
	 * as "not newer".
	 */
	public int compareDate(String newerDay, String myDay){
	    if(newerDay == null || myDay == null){
	        return 0;
	    }
	    if(newerDay.length()!=10 || myDay.length()!=10){
	        return 0;
	    }
	    //1 new, 0 equal,-1 old.
	    int newerYear = Integer.parseInt(newerDay.substring(0, 4));
        int newerMonth = Integer.parseInt(newerDay.substring(5, 7));
        int newerDate =  Integer.parseInt(newerDay.substring(8, 10));
        int olderYear = Integer.parseInt(myDay.substring(0, 4));
        int olderMonth = Integer.parseInt(myDay.substring(5, 7));
        int olderDate =  Integer.parseInt(myDay.substring(8, 10));
        
        if( newerYear > olderYear ){
            return 1;
        }else if( newerYear == olderYear ){
            if( newerMonth > olderMonth ){
                return 1;
            }else if(newerMonth == olderMonth  ){
                if( newerDate > olderDate){
                    return 1;
                }else if( newerDate == olderDate ){
                    return 0;
                }else{
                    return -1;
                }
            }else{
                return -1;
            }
        }else{
            return -1;
        }
	}
	
	/**
	 * Must run before cloneList, since it compares the freshly parsed Tmp apps with the still-live
	 * list. A known package whose update date moved forward has its cached icon deleted, named
	 * from the old image URL. An app not in a non-empty live list has any file under its new icon
	 * name deleted, so it will be fetched again.
	 */
	public void updateAppIcon(){
	    for( int i = 0; i < allAppListTmp.size(); i++){
	        ImageAndText newApp = (ImageAndText)allAppListTmp.get(i);
	        if( newApp.getPackageName() != null ){
	            boolean isFind = false;
	            for( int j = 0; j < this.allAppList.size(); j++){
	                ImageAndText oldApp = (ImageAndText)allAppList.get(j);
	                if( oldApp.getPackageName() != null && oldApp.getPackageName().contentEquals(newApp.getPackageName())){
	                    isFind = true;
	                    if( this.compareDate(newApp.getUpdateDate(), oldApp.getUpdateDate()) > 0 ){
	                        String imgName = Recommend.convertUrlToFileName(oldApp.getImageUrl());
	                        asyncImageLoader.deleteLocolImageFile(imgName);
	                    }
	                    break;
	                }
	            }
	            // not found in a non-empty current list.
	            if( isFind == false && this.allAppList.size() != 0){
	                String imgName = Recommend.convertUrlToFileName(newApp.getImageUrl());
	                asyncImageLoader.deleteLocolImageFile(imgName);                
	            }
	        }
	    }
	}

    /**
     * Copies references only; later clears of the Tmp lists leave the live lists intact, because
     * these are separate list objects.
     */
    public void cloneList(){
    	synchronized(this){
        regionList.clear();
        regionList.addAll(regionListTmp);
        
        allAppList.clear();
        allAppList.addAll(allAppListTmp);
        
        subAppList.clear();
        subAppList.addAll(subAppListTmp);
        
        mLocalizeitemList.clear();
        mLocalizeitemList.addAll(mLocalizeitemListTmp);
        
        mCategoryitemList.clear();
        mCategoryitemList.addAll(mCategoryitemListTmp);
    	}
    }
    
    public  boolean is_install(Context aContext, String packagename, int version){
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = aContext.getPackageManager();// 取得PackageManager对象
           // A NameNotFoundException is caught and leaves packageInfo null, so the method then
           // reports false.
           packageInfo = pm.getPackageInfo(packagename, 0);// 返回指定包名的信息对象

        } catch (NameNotFoundException x) {
        }
        return packageInfo != null ? true : false;// 判断对象是否为null，结果为true表示手机已经安装该程序，否则没有安装该程序

}
    
    /**
     * Drops only the plain space character; tabs and other whitespace stay. Example: "A b c" gives
     * "Abc". A null argument throws.
     */
    public static String removeSpaces(String inputStr) {  
        StringBuilder sb = new StringBuilder();  
        for (int index = 0; index < inputStr.length(); index++) {  
            char ch = inputStr.charAt(index);  
            if (ch != ' ') {  
                sb.append(ch);  
            }  
        }  
        return sb.toString();  
    } 
    
    /**
     * Counts region apps whose first matching new-app record still has its badge set and that pass
     * the model check, then clamps to 120.
     */
    public  int getAppsCount(Context aContext){
        int UserCount = 0;
        int modelID = FunctionSupport.pGetDeviceModelID();
        
        getRegionAppList();  
        int count = regionApplicationList.size();
        for( int i = 0; i < count; i++ )
        {
            ImageAndText app = (ImageAndText)regionApplicationList.get(i);
            for(int z=0;z<mNewAppList.size();z++){
            	NewAppRecord newApp = (NewAppRecord)mNewAppList.get(z);
            	if(app != null && app.getPackageName() != null && app.getPackageName().contentEquals(newApp.mNewAppId)){
            		if(newApp != null && newApp.mhasNewTag == true && isInvalidModelApp(newApp.mNewAppId, modelID)==true){
            			UserCount++;
            		}
            		break;
            	}
            }
        }
        return UserCount<=m_MaxAppNum?UserCount:m_MaxAppNum;
    }
    
    /**
     * Checks, in this order: with no region for the country, only the sub-app name decides. A
     * missing Localizeitem or sub-app list gives true. A name in the sub-app ids gives true. A
     * null package then gives false. A missing compatible list gives true. Otherwise only a
     * package in the compatible ids gives true.
     */
    public boolean searchLocalizeitemSubAppAndCompatible(String appName, String packageName){
        String region = getCountryRegion(currentRegion);
        if( region == null ){
         	ExtScreenHelper.ExtLog_Debug("searchLocalizeitemSubAppAndCompatible appName:"+appName+"coutnryRegion is null");
         	if(isSubApp(appName)){
         		return true;
         	}else{
         		return false;
         	}
        }
        Localizeitem item = getLocalizeFromLocalizeItems(region);
        if( item == null ){
         	ExtScreenHelper.ExtLog_Debug("searchLocalizeitemSubAppAndCompatible appName:"+appName+"localItem is null");
         	return true;
        }     
        
        //1.search in sub item
        List<String>   subAppList = item.getmSubAppSubAppID();
        if(subAppList == null) 
        {
        	ExtScreenHelper.ExtLog_Debug("searchLocalizeitemSubAppAndCompatible appName:"+appName+"subAppList is null");
        	return true;
        }
                
        for(int j=0; j<subAppList.size(); j++){
            String subName = subAppList.get(j);
            if( appName != null && subName.contentEquals(appName)){
            	ExtScreenHelper.ExtLog_Debug("searchLocalizeitemSubAppAndCompatible appName:"+appName+" is in SubApp.");
                return true;
            }
        }
        
        if(packageName == null){
        	ExtScreenHelper.ExtLog_Debug("searchLocalizeitemSubAppAndCompatible SubApp Not Find In SubAppList.");
        	return false;   	
        }

        //2.search in commpatible app.
        List<String>   compatibleList = item.getmCompatibleAppID();
        if(compatibleList == null) 
        {
        	ExtScreenHelper.ExtLog_Debug("searchLocalizeitemSubAppAndCompatible appName:"+appName+"compatibleList is null");
        	return true;
        }
                
        for(int j=0; j<compatibleList.size(); j++){
            String compatibleName = compatibleList.get(j);
            if( compatibleName.contentEquals(packageName)){
            	ExtScreenHelper.ExtLog_Debug("searchLocalizeitemSubAppAndCompatible appName:"+appName+" is Find in CompatibleList.");
            	 return true;
            }
        }
        return false;     
        
    }
    
    //return true -> exist
    public boolean searchLocalizeitemCompatible(String aPackageName){
        String region = getCountryRegion(currentRegion);
        if( region == null ){
         	return false;
        }
        if( aPackageName == null ){
        	return false;
        }
        Localizeitem item = getLocalizeFromLocalizeItems(region);
        if( item == null ){
         	return false;
        }     
        List<String>   compatibleList = item.getmCompatibleAppID();
        if(compatibleList == null) 
        {
        	return false;
        }
        for(int j=0; j<compatibleList.size(); j++){
            String compatibleName = compatibleList.get(j);
            if( compatibleName.contentEquals(aPackageName)){
            	 return true;
            }
        }
        return false;     
        
    }
   
    /**
     * True when no catalog entry with this package has hasModel true for the device model, so the
     * app is kept; false excludes it.
     */
    public boolean isInvalidModelApp(String packageName, int modelID){
    	boolean state = false;    	
    	state = searchfindAllApp(packageName, modelID);
    	ExtScreenHelper.ExtLog_Debug("isInvalidModelApp packageName:"+packageName+",state:"+state);
    	return state;
    }
    
    /**
     * With the debug third-party switch on everything shows. Otherwise four checks run in order
     * and the first false stops the rest: sub-app model check, catalog model check, region
     * sub-app/compatible lists, then the app's country.
     */
    public boolean isNeedShow(String appName, String packageName, int modelID){
    	if(App_Debug_MainMenu.IsThirdPartyShow()==true){
    		return true;
    	}
    //search sequence is 1,2,3,4.
    	boolean state = false;
    	state = searchSubApp(appName, modelID);
    	ExtScreenHelper.ExtLog_Debug("isNeedShow search step 1 appName:"+appName+",packageName:"+packageName+",state:"+state);
        if(state == true)
        {
        	state = searchfindAllApp(packageName, modelID);    
        	ExtScreenHelper.ExtLog_Debug("isNeedShow search step 2 appName:"+appName+",packageName:"+packageName+",state:"+state);
        }
        if(state == true)
        {
        	state = searchLocalizeitemSubAppAndCompatible(appName, packageName);
        	ExtScreenHelper.ExtLog_Debug("isNeedShow search step 3 appName:"+appName+",packageName:"+packageName+",state:"+state);
        }
		if(state == true){
			state = searchAppByRegion(appName, packageName);
			ExtScreenHelper.ExtLog_Debug("isNeedShow search step 3 appName:"+appName+",packageName:"+packageName+",state:"+state);
		}
		ExtScreenHelper.ExtLog_Debug("isNeedShow appName:"+appName+",state:"+state);	
		return state;	
    }
    
    /**
     * Exact name match against the live sub-app list; a null name is never a sub-app.
     */
    private boolean isSubApp(String aAppName){
    	if(aAppName == null){
    		return false;
    	}
    	for (int i = 0; i < this.subAppList.size(); i++) {
    	    SubApp item = (SubApp) subAppList.get(i);
    	    if(item!=null && item.getAppName()!=null && item.getAppName().equals( aAppName )) {
    	    	return true;
    	    }     
    	}
    	//can't find.
    	return false;
    }
    
    /**
     * Inverse sense: false when a sub-app with this name lists the model, true otherwise,
     * including for names not in the list.
     */
    private boolean searchSubApp(String aAppName, int modelID){
        for (int i = 0; i < this.subAppList.size(); i++) {
            SubApp item = (SubApp) subAppList.get(i);
            if(item.getAppName()!=null && item.getAppName().equals( aAppName ) && item.hasModel( modelID )) {
                return false;
            }     
        }
        //can't find.
        return true;
    }
    
    //check in allAppList.
    private boolean searchfindAllApp(String packageName, int modelID){
        for (int i = 0; i < this.allAppList.size(); i++) {
            ImageAndText item = (ImageAndText) allAppList.get(i);
            if(item.getPackageName()!=null && item.getPackageName().equals( packageName ) && item.hasModel( modelID )) {
            	return false;
            } 
        }
        return true;
    }
    
    /**
     * Sub-apps always pass. Otherwise the first catalog entry with the package decides through its
     * country list, and a package not in the catalog gives false.
     */
    private boolean searchAppByRegion(String AppName, String packageName){
    	if(isSubApp(AppName)==true){
    		return true;
    	}
    	
    	String aRegion = getRegion();
        for (int i = 0; i < this.allAppList.size(); i++) {
            ImageAndText item = (ImageAndText) allAppList.get(i);
            if(item.getPackageName() != null && item.getPackageName().equals( packageName)){
            	//search by region.
            	if(item.searchCountry(aRegion)==true){
            		return true;
            	}else{
            		return false;
            	}
            }
        }
    	return false;
    }
    
    /**
     * Matches on the display name returned by getAppStingInfo and returns the first match's image
     * URL.
     */
    private String findUrlByAppName(String aTarget){
    	 for (int i = 0; i < allAppList.size(); i++) {
 	    	ImageAndText item = (ImageAndText) allAppList.get(i);
 	    	AppStringInfo info = item.getAppStingInfo();
 	    	if(info!=null){
	        	String appNameTemp = info.getAppName();
	            if (appNameTemp.equals(aTarget)) {
	            	return item.getImageUrl(); 
	            }
 	    	}
    	 }
    	 return null;
    }
    
    private String findUrlByAppPGName(String aTarget){
   	 for (int i = 0; i < allAppList.size(); i++) {
	    	ImageAndText item = (ImageAndText) allAppList.get(i);
	    	if(item == null){
	    		continue;
	    	}
	    	String pgName = item.getPackageName();
	    	if(pgName != null){
	        	if(pgName.equals(aTarget)) {
	            	return item.getImageUrl(); 
	            }
	    	}
   	 }
   	 return null;
   }
    
    /**
     * Turns the matching image URL into the local file name with the same Recommend conversion
     * that updateAppIcon uses when deleting files.
     */
    public String findFileNameByAppName(String aTarget){
        String url = findUrlByAppName(aTarget);
        if(url == null){
        	return null;
        }
    	return Recommend.convertUrlToFileName(url);
    }
    
    public String findFileNameByAppPGName(String aTarget){
        String url = findUrlByAppPGName(aTarget);
        if(url == null){
        	return null;
        }
    	return Recommend.convertUrlToFileName(url);
    }

	 /**
	  * The catalog image URL is appended to the server base path before loading, so the loader
	  * receives the full remote path; null when the package is not in the catalog.
	  */
	 public Drawable getIconByAppPGName(Context aContext, String pgName, ImageCallback aImageCallback) {
		 	String imageName = findUrlByAppPGName(pgName);
		 	if(imageName != null){
				return asyncImageLoader.loadDrawable(false, 0, aContext, getPath() + imageName, aImageCallback);
		 	}else{
		 		return null;
		 	}
	 }

	/**
	 * Position of an app in the region's ordering: index j for a sub-app id matching the name, or
	 * sub-app count + j for a compatible id matching the package. Example: with 3 sub-app ids and
	 * the package at compatible index 2 the result is 5. Any miss or missing list gives -1.
	 */
	public int getAppNum(String aName,String aPackageName){
        String region = getCountryRegion(currentRegion);
        if( region == null ){
            return -1;
        } 
        Localizeitem item = getLocalizeFromLocalizeItems(region);
        if( item == null ){
            return -1;
        }     
        List<String>   subAppList = item.getmSubAppSubAppID();
        if(subAppList == null) 
        {
            return -1;
        }
        for(int j=0; j<subAppList.size(); j++){
            String subName = subAppList.get(j);
            if( subName != null && aName.contentEquals(subName)){
                return j;
            }
        }

        if(aPackageName == null){
            return -1;      
        }
        int value = subAppList.size();
      //2. search is compatible.
        List<String>   compatibleList = item.getmCompatibleAppID();
        if(compatibleList == null) 
        {
            return -1;
        }
                
        for(int j=0; j<compatibleList.size(); j++){
            String compatibleName = compatibleList.get(j);
            if( compatibleName != null && aPackageName.contentEquals(compatibleName)){
                 return j+value;
            }
        }
        return -1;
	}
	
	public void setXmlDownloadState(boolean aState){
		xmlDownloadState = aState;
	}
	public boolean getXmlDownloadState(){
		return xmlDownloadState;
	}
	public void setXmlDownloadListener(XmlDownloadListener aXmlDownloadListener){
		listener = aXmlDownloadListener;
	}
	public XmlDownloadListener getXmlDownloadListener(){
		return listener;
	}
	
	/**
	 * Called from the download callback only after a file was accepted and cloned.
	 */
	public interface XmlDownloadListener{
		public void onDownloadFinish();
	}


	/**
	 * Copies in 5 KB chunks, flushes, then closes the input and the output in finally, so both
	 * streams are closed on success and on a read or write error.
	 */
	public static void copyFile(File src, File dest) throws IOException {
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		try {
			input = new BufferedInputStream(new FileInputStream(src));
			output = new BufferedOutputStream(new FileOutputStream(dest));
			byte[] buf = new byte[5 * 1024];
			int count;
			while ((count = input.read(buf)) != -1) {
				output.write(buf, 0, count);
			}
			output.flush();
		} finally {
			if (null != input) {
				input.close();
			}
			if (null != output) {
				output.close();
			}
		}
	 }
	
	/**
	 * Only the launcher process downloads. The flag check-and-set is done atomically under
	 * mDownLoadStsLock, so concurrent callers start at most one download.
	 */
	public void startXmlDownLoad(){
        if (!(AppRadiaoLauncherApp.isAppRadioLauncherProcess()))
        {
            return;
        }
        
        synchronized(mDownLoadStsLock){
        	if(mIsDownLoading==true){
        		return;
        	}
        	mIsDownLoading = true;
        }
        
    	Context appContext = AppRadiaoLauncherApp.getAppContext();
    	if(appContext == null){
    		return;
    	}
    	
    	final Context tmpContext = appContext;
    	
        // setPath runs on every start, so a change of the debug test-server switch takes effect on
        // the next download.
        if(AppRadiaoLauncherApp.isDOP()){
        	setPath(COMPATIBLE_SERVER_URL_DOP);
        }else{
        	setPath(COMPATIBLE_SERVER_URL_APPRADIO);
        }
        
        // Captured so the callback can compare it with the path current when the data arrives.
        final String xmlFile = getXmlFile(); 
                
					asyncImageLoader.loadInputStream(tmpContext,xmlFile, new FileCallback() {
						public void fileLoaded(InputStream aPath, String aOriginalConfigUrl) {
							String newConfigUrl = getXmlFile();

							// The flag is cleared before anything else, so the restart below and
							// later callers can start a new download.
							synchronized (mDownLoadStsLock) {
								mIsDownLoading = false;
							}
							// the server path changed while loading, so load again
							if (aOriginalConfigUrl != null && newConfigUrl != null) {
								if (!aOriginalConfigUrl.contentEquals(newConfigUrl)) {
									startXmlDownLoad();
									return;
								}
							}

							// The current local app list path goes to processXmlFile, which
							// compares it with the last accepted one, and is recorded after
							// acceptance.
							String localAppListPath = Recommend.getAppListPath(AppRadiaoLauncherApp.getAppContext());
							boolean ret = processXmlFile(tmpContext, aPath, localAppListPath);
							// Marked as downloaded even when the file was rejected.
							setXmlDownloadState(true);
							if (ret) {
								// Icon cleanup must come before cloneList, while the live list
								// still holds the old entries.
								updateAppIcon();
								if (isCanCloneList() == true)
									cloneList();
								setmAppListPath(localAppListPath);

								XmlDownloadListener aXmlDownloadListener = getXmlDownloadListener();

								// After acceptance the backup-named file in the launcher directory
								// is copied over the main XML name, replacing any existing file.
								String strBackupPath = Recommend.getLauncherDirectory(tmpContext)
										+ "/" + Recommend.getXmlBackupName();
								String strSrcPath = Recommend.getLauncherDirectory(tmpContext) + "/"
										+ Recommend.getXmlName();

								File inFile = new File(strBackupPath);
								File outFile = new File(strSrcPath);
								if (outFile != null && outFile.exists()) {
									outFile.delete();
								}
								try {
									// inFile->outFile
									copyFile(inFile, outFile);
								} catch (IOException e) {
									// If the copy fails, the stored commit date is cleared.
									Recommend.setCommitdate(tmpContext, null);
									e.printStackTrace();
								}

								// set key.
								String hasNetXml = Recommend.getHasNetXmlFile();
								// The has-net-XML key is set, and then the listener, if any, is
								// told the download finished.
								Recommend.setKeyFlag(tmpContext, hasNetXml, true);

								if (aXmlDownloadListener != null)
									aXmlDownloadListener.onDownloadFinish();
							}
						}
					});
	}
	
	/**
	 * Returns the badge flag of the first record with this id; an unknown id gives false.
	 */
	public boolean isNeedShowNewTagApp(String appid){
		boolean isNewApp = false;
		for(int i=0;i<mNewAppList.size();i++){
			NewAppRecord newapp = (NewAppRecord)mNewAppList.get(i);
			if(newapp != null && newapp.mNewAppId.contentEquals(appid)){
				isNewApp = newapp.mhasNewTag;
				break;
			}
		}
		return isNewApp;
	}
	
	/**
	 * Clears the badge of the first matching record, then saves the whole list, even when no
	 * record matched.
	 */
	public void clearNewTag(String appid){
		for(int i=0;i<mNewAppList.size();i++){
			NewAppRecord newapp = (NewAppRecord)mNewAppList.get(i);
			if(newapp != null && newapp.mNewAppId.contentEquals(appid)){
				newapp.mhasNewTag = false;
				break;
			}
		}
		saveNewAppList();
	}
	
	/**
	 * Step 1 drops records whose badge was already cleared and whose id is gone from the new list;
	 * records still badged are kept even if absent. Step 2 adds each unseen id with its badge on.
	 * Example: list [a, b] with a:0, c:0, d:1 gives a:0, d:1, b:1, and c is removed.
	 */
	public void addNewAppList(List<String> list){
		if(list == null || list.size()==0){
			return;
		}
		synchronized (this) {
			//1.remove item in mNewAppList.
			Iterator iter = mNewAppList.iterator(); 
			// Iterator removal avoids skipping elements while deleting during the scan.
			while(iter.hasNext()){ 
				NewAppRecord temp = (NewAppRecord)iter.next(); 
				if(temp != null && temp.mhasNewTag == false){
					boolean state = false;
					//search.
					for(int j=0;j<list.size();j++){
						//compare
						String appId_Obj = list.get(j);
						if(temp != null && temp.mNewAppId != null && appId_Obj != null && temp.mNewAppId.contentEquals(appId_Obj)){
							state = true;
							break;
						}
					}
					if(state == false){
						iter.remove(); 
					}
				}
			} 
			
			//2. add
			for(int i=0;i<list.size();i++){
				// Ids already present keep their current badge state, so a cleared badge stays
				// cleared.
				String appId = list.get(i);
				boolean isInList = false;
				for(int x=0;x<mNewAppList.size();x++){
					NewAppRecord newApp = (NewAppRecord)mNewAppList.get(x);
					//search
					if(newApp != null && newApp.mNewAppId.contentEquals(appId)==true){
						isInList = true;
						break;
					}
				}
				if(isInList==false){
					NewAppRecord newAppItem = new NewAppRecord(appId, true);
					mNewAppList.add(newAppItem);
				}
			}
		}
	}
	
	/**
	 * Loads the saved badges, at most once per instance, and then merges the current region's
	 * new-app ids. Nothing is saved here; the merged state reaches storage on the next
	 * saveNewAppList.
	 */
	public void changeRegionUpdataNewApp(){
		loadNewAppList();
		String region = getCountryRegion(currentRegion);
        if( region == null ){
            return;
        }
        Localizeitem item = getLocalizeFromLocalizeItems(region);
        if( item == null ){
            return;
        }     
        List<String>   list = item.getNewAppAppID();
        if(list == null) 
        {
            return;
        }
		addNewAppList(list);
	}
	public void saveNewAppList(){
		synchronized (this) {
			// Writes each record as "id:1" or "id:0" followed by a comma, e.g. "a:1,b:0,", in list
			// order.
			StringBuilder value = new StringBuilder();
			for(int i=0;i<mNewAppList.size();i++){
				NewAppRecord newApp = (NewAppRecord)mNewAppList.get(i);
				value.append(newApp.mNewAppId);
				value.append(new String(":"));
				if(newApp.mhasNewTag==true){
					value.append(1);
				}else{
					value.append(0);
				}
				value.append(new String(","));
			}
			String newApps = value.toString();
			Recommend.setNewAppValue(newApps);
			ExtScreenHelper.ExtLog_Debug("saveNewAppList value:"+newApps);
		}
	}
	private boolean mIsLoadNewApp=false;
	public void loadNewAppList(){
		if(mIsLoadNewApp==true){
			return;
		}
		synchronized (this) {
			// The flag is set before reading, so a failing parse still blocks later reloads.
			mIsLoadNewApp = true;
			mNewAppList.clear();
			String value = Recommend.getNewAppValue();
			if(value != null && value.trim().length()>0){
				value = value.trim();
				// entries are "id:flag" separated by commas
				String[] List = value.split(",");
				// String.split drops trailing empty strings, so the final comma written by
				// saveNewAppList adds no empty entry; "a:1,b:0," gives two records.
				for(int i=0;i<List.length;i++){
					String temp = List[i];
					String[] Item = temp.split(":");
					NewAppRecord newapp = new NewAppRecord(Item[0], (Integer.parseInt(Item[1]) == 1)?true:false);
					mNewAppList.add(newapp);
				}
				ExtScreenHelper.ExtLog_Debug("loadNewAppList temp:"+value);
			}
		}
	}
	
    /**
     * Returns the default-language display name of the first catalog app with this package, or
     * null if none matches.
     */
    public String get3rdAppDefaultName(String packageName) {
        for (int i = 0; i < allAppList.size(); i++) {
            ImageAndText item = (ImageAndText) allAppList.get(i);
            if (item.getPackageName().contentEquals(packageName)) {
                return item.getDefaultAppStingInfo().getAppName();
            }
        }
        return null;
    }
	
	/**
	 * DOP builds always report AAM1. Otherwise the stored value is read into the cache while the
	 * cache still holds NOTCONNECTED, so a stored NOTCONNECTED is read again on every call.
	 */
	public int getmAppListMode() {
        synchronized (mAppListModeLock) {
            if (AppRadiaoLauncherApp.isDOP()) {
                return APPLIST_AAM1;
            }
            if (mAppListMode == APPLIST_NOTCONNECTED) {
                SharedPreferences sp = AppRadiaoLauncherApp.getAppContext().getSharedPreferences(AppListMode_Key, 0);
                mAppListMode = sp.getInt(AppListMode_Key, APPLIST_NOTCONNECTED);
            }
            return mAppListMode;
        }
    }
	
    /**
     * Works only in the launcher process. Switching from a known mode to a different one clears
     * saved package names and favourites. The new mode and the "mode set" flag are then stored and
     * cached, and a catalog download starts while the mode lock is still held.
     */
    public void setmAppListMode(int mode) {
        if (!(AppRadiaoLauncherApp.isAppRadioLauncherProcess())) {
            return;
        }
        synchronized (mAppListModeLock) {
            if ((mAppListMode != APPLIST_NOTCONNECTED) && (mAppListMode != mode)) {
                AppManager.clearPackageNames(AppRadiaoLauncherApp.getAppContext());
                FavouriteAppUtils.clearFavorite();
            }
            SharedPreferences sp = AppRadiaoLauncherApp.getAppContext().getSharedPreferences(AppListMode_Key, 0);
            Editor edit = sp.edit();
            edit.putInt(AppListMode_Key, mode);
            edit.putBoolean(AppListModeSet_Key, true);
            edit.apply();
            mAppListMode = mode;

            // Application XML download
            startXmlDownLoad();
        }
    }
    
    /**
     * False until setmAppListMode has stored a mode at least once.
     */
    public boolean getAppListModeSet() {
        SharedPreferences sp = AppRadiaoLauncherApp.getAppContext().getSharedPreferences(AppListMode_Key, 0);
        return sp.getBoolean(AppListModeSet_Key, false);
    }
    
    public String getmAppListPath() {
        synchronized (mAppListPathLock) {
            return mAppListPath;
        }
    }

    public void setmAppListPath(String mAppListPath) {
        synchronized (mAppListPathLock) {
            this.mAppListPath = mAppListPath;
        }
    }
};
