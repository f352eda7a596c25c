/*
 * Holds the recommended-app catalogue as one shared instance and answers every query about it from
 * in-memory lists. fetchAppListFromServer requests the catalogue file through the image loader
 * with a cache-writing callback. parseAppXml reads a catalogue stream into pending lists, and
 * applyPendingLists copies those into the live lists the queries read. Most queries resolve the
 * current country code to a region through the country groups, then to that region's localize
 * item, whose id lists drive filtering (isNeedShow, refreshSelectedApps) and reordering
 * (sortAppList, sortByLocalizeItem). A new-app list of package ids with flags is merged from the
 * region's ids and persisted through RecommendFileUtil, while the chosen app list and the app-list
 * mode live in SharedPreferences.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.FavouriteAppUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.PackageUtils;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * AppRadio Recommend Manager
 */
public class AppRecommendManager {
    /**
     * Single instance created by getInstance; it is static, so every caller shares the lists and
     * state below.
     */
    private static AppRecommendManager instance = null;
    /**
     * Root address for icon and catalogue requests, shared by all callers; it stays null until
     * setBaseUrl first runs.
     */
    private static String baseUrl = null;
    /** Catalogue server base URL for fetchAppListFromServer; null keeps the product's server. */
    private static String serverBaseUrl = null;
    private boolean isEnabled = false;
    private boolean isOverride = false;
    /**
     * Stack of open element names while parseAppXml runs: pushTag adds one on each start tag,
     * popTag removes it on the end tag, and the peek helpers read the parent chain down from the
     * top.
     */
    private ArrayList tagStack = new ArrayList();
    
    /**
     * Picks which localize id list filters and orders the apps: 1 uses the new-app ids, 2 the
     * recommended ids, 3 the compatible ids together with categoryFilter; starts at 2.
     */
    private int listMode = 2;
    private CompletionCallback listener = null;

    /**
     * Set once loadNewAppListFromPrefs has run, so the stored new-app text is read at most once
     * per instance.
     */
    private boolean isLoaded = false;

    /**
     * Live country groups, one AppGroup per region name, read by findRegionByCountry and
     * copyCountryList; applyPendingLists refills it from countryGroups.
     */
    private List countryList = new ArrayList();
    /**
     * Country groups built during parseAppXml by addCountryToGroup; queries do not see them until
     * applyPendingLists copies them.
     */
    private List countryGroups = new ArrayList();

    /**
     * Live AppDetail entries in document order; the lookups scan it from the start and act on the
     * first entry whose package name matches.
     */
    private List appList = new ArrayList();
    /**
     * Filled while parsing; the other pending lists below follow the same rule and reach the live
     * lists only through applyPendingLists.
     */
    private List pendingApps = new ArrayList();

    /**
     * Live CategoryFilter entries from SubApp elements, each holding an app name (stored as
     * region) and the model ids it is blocked on.
     */
    private List subApps = new ArrayList();
    private List pendingSubApps = new ArrayList();

    /**
     * Live CategoryData entries, one per LocalizeRegion, each carrying four id lists: sub-app ids,
     * compatible ids, recommended ids and new-app ids.
     */
    private List localizeItems = new ArrayList();
    private List pendingLocalizeItems = new ArrayList();

    /**
     * Live CategoryGroup entries mapping a category id to per-language display names, read by
     * getCategoryName.
     */
    private List categories = new ArrayList();
    private List pendingCategories = new ArrayList();

    /**
     * Reused as the return value of getLanguageList; each call clears and refills this same list
     * object, so a result a caller kept changes on the next call.
     */
    private List languageList = new ArrayList();

    /**
     * Current country code. The text null, not a null reference, is the unset value that
     * findRegionByCountry turns into no region; the text ALL makes refreshVisibleApps skip the
     * country test.
     */
    private String countryRegion = "null";
    /**
     * Category name that list mode 3 compares with equals against each app's category name.
     */
    private String categoryFilter = "ALL";

    /**
     * Index into selectedApps read by getSelectedApp; stays -1 until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    /**
     * Outcome of the last parseAppXml: set true only on the paths where the catalogue is accepted
     * and its commit date saved.
     */
    private boolean isProcessed = false;

    private String cachedText = "";
    
    /**
     * Shared loader used both for icon drawables and for the catalogue stream request.
     */
    public ImageLoader imageLoader = new ImageLoader();
    
    /**
     * Keeps fetchAppListFromServer from starting a second request while it is true; tested and set
     * under fileLock.
     */
    static boolean isUpdating = false;
    
    /**
     * Compared with the server argument of parseAppXml, where a different key accepts the
     * catalogue without the date test; read and written under keyLock.
     */
    private String serverKey = null;
    
    /**
     * Major version that the Database Version text must have before its first dot for parseAppXml
     * to accept the catalogue.
     */
    private String versionPrefix = "1";
    
    /**
     * Cached app-list mode; 0 means not read yet, so getAppListMode goes back to preferences while
     * it stays 0.
     */
    private int appListMode = 0;
    
    /**
     * Zero-length arrays used only as monitors for the static locks; fileLock guards isUpdating,
     * modeLock the app-list mode, keyLock the server key.
     */
    static byte[] fileLock = new byte[0];
    
    static byte[] modeLock = new byte[0];

    static byte[] keyLock = new byte[0];

    /**
     * Private so that instances come only from getInstance.
     */
    private AppRecommendManager() {}

    /**
     * Copies src to dst byte for byte through a 5 KB buffer, overwriting dst; both streams are
     * closed in finally even when a read or write throws, and the IOException still reaches the
     * caller.
     */
    public static void copyFile(File src,File dst)throws IOException{
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try{
            in = new BufferedInputStream(new FileInputStream(src));
            out = new BufferedOutputStream(new FileOutputStream(dst));
            byte[] buf = new byte[5*1024];
            // read returns -1 at end of file; a short read writes only len bytes, so the last
            // partial chunk is written without padding.
            while(true){
                int len = in.read(buf);
                if(len==-1) break;
                out.write(buf,0,len);
            }
            out.flush();
        }
        finally{
            if(in!=null) in.close();
            if(out!=null) out.close();
        }
    }

    /**
     * Files a parsed Country into the pending group named by its Region text, creating the group
     * on first sight so groups keep first-seen order. A country lacking its name, its ISO code
     * (held in the icon path) or its region is dropped.
     */
    private void addCountryToGroup(AppInfo info)
    {
        if (info == null) {
            return;
        }
        if (info.getName() == null) {
            return;
        }
        if (info.getIconPath() == null) {
            return;
        }
        if (info.getCategory() == null) {
            return;
        }
        boolean isFound = false;
        // Linear search by region name; the first matching group takes the country, so no second
        // group with the same name is made.
        for (int i = 0;i < countryGroups.size();i++) {
            AppGroup group = (AppGroup) countryGroups.get(i);
            if (group.getName().equals(info.getCategory()) == true) {
                isFound = true;
                group.addApp(info);
                
                break;
            }
        }
        if (isFound == false) {
            AppGroup group = new AppGroup();
            group.setName(info.getCategory());
            group.addApp(info);
            countryGroups.add(group);
        }
    }
    /**
     * Returns false when some sub-app filter whose stored name equals the given name lists the
     * model id; with no match, or no filters at all, the answer is true. Filters with a null name
     * are skipped.
     */
    private boolean isSubAppAllowed(String region,int state)
    {
        boolean result = true;
        for (int i = 0;i < subApps.size();i++) {
            CategoryFilter filter = (CategoryFilter) subApps.get(i);
            if (filter.getRegion() == null) {
                continue;
            }
            if ((filter.getRegion().equals(region) == true) &&
                (filter.containsId(state) == true)) {
                result = false;
                
                break;
            }
        }
        
        return result;
    }
    /**
     * Returns false when some catalogue entry with this package name lists the model code among
     * its invalid-model codes, otherwise true; a package missing from the catalogue counts as
     * allowed.
     */
    private boolean isAppStateAllowed(String packageName,int state)
    {
        boolean result = true;
        for (int i = 0;i < appList.size();i++) {
            AppDetail detail = (AppDetail) appList.get(i);
            if (detail.getPackageName() == null) {
                continue;
            }
            if ((detail.getPackageName().equals(packageName) == true) &&
                (detail.hasCode(state) == true)) {
                result = false;
                
                break;
            }
        }
        
        return result;
    }
    /**
     * A name found among the sub-app filters is visible outright. Otherwise the first catalogue
     * entry with the package name decides: true when its country keys contain the current country
     * code, false when they do not or when no entry matches.
     */
    private boolean isAppVisibleForModel(String appName,String packageName)
    {
        boolean result = false;
        if (containsSubApp(appName) == false) {
            String region = getCountryRegion();
            for (int i = 0;i < appList.size();i++) {
                AppDetail detail = (AppDetail) appList.get(i);
                if (detail.getPackageName() == null) {
                    continue;
                }
                if (detail.getPackageName().equals(packageName)) {
                    if (detail.containsKey(region) == true) {
                        result = true;
                    }
                    
                    // Stops at the first package match even when its keys lack the region, so
                    // later entries with the same package are not consulted.
                    break;
                }
            }
        }
        else {
            result = true;
        }
        
        return result;
    }
    /**
     * Returns the entry num places below the top of the stack, clamped to the bottom entry.
     * Example: with stack [Root, Apps, App], getTagAt(1) gives Apps and getTagAt(4) gives Root.
     * Because of the clamp it returns null only for an empty stack.
     */
    private PendingRequest getTagAt(int num)
    {
        PendingRequest result = null;
        if ((tagStack != null) &&
            (tagStack.isEmpty() != true)) {
            int index = Math.min(tagStack.size(),num + 1);
        
            result = (PendingRequest) tagStack.get(tagStack.size() - index);
        }
        
        return result;
    }
    /**
     * Creates the instance on the first call and hands back that same instance on later calls.
     */
    public static AppRecommendManager getInstance()
    {
        if (instance == null) {
            instance = new AppRecommendManager();
        }
        
        return instance;
    }
    /**
     * Drops only the plain space character; tabs and other whitespace stay. Example: a b c becomes
     * abc. A null text throws from text.length().
     */
    public static String removeSpaces(String text)
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0;i < text.length();i++) {
            char ch = text.charAt(i);
            if (ch != ' ') {
                builder.append(ch);
            }
        }
        
        return builder.toString();
    }
    /**
     * Records an opened element; parseAppXml and popTag compare element names against each entry's
     * url field.
     */
    private void pushTag(String tag)
    {
        PendingRequest request = new PendingRequest(this,tag);
        tagStack.add(request);
    }
    /**
     * Scans from the bottom and removes the first entry whose name equals tag; a name not on the
     * stack leaves it unchanged.
     */
    private void popTag(String tag)
    {
        for (int i = 0;i < tagStack.size();i++) {
        	PendingRequest request = (PendingRequest) tagStack.get(i);
            if (request.url.contentEquals(tag) == true) {
                tagStack.remove(i);
                
                break;
            }
        }
    }
    /**
     * True when some sub-app filter's stored name equals the given name; null input or no match
     * gives false. isAppVisibleForModel and searchLocalizeItem pass an app name here.
     */
    private boolean containsSubApp(String region)
    {
        boolean result = false;
        if (region == null) {
            return result;
        }
        for (int i = 0;i < subApps.size();i++) {
        	CategoryFilter filter = (CategoryFilter) subApps.get(i);
            if (filter == null) {
                continue;
            }
            if (filter.getRegion() == null) {
                continue;
            }
            if (filter.getRegion().equals(region) == true) {
                result = true;
                
                break;
            }
        }
        
        return result;
    }
    /**
     * Icon path of the first catalogue entry with this package name, or null when none matches;
     * loadAppIcon and getAppImagePath build on it.
     */
    private String getAppImageName(String packageName)
    {
        String result = null;
        for (int i = 0;i < appList.size();i++) {
            AppDetail detail = (AppDetail) appList.get(i);
            if (detail == null) {
                continue;
            }
            if (detail.getPackageName() == null) {
                continue;
            }
            if (detail.getPackageName().equals(packageName) == true) {
                result = detail.getIconPath();
                
                break;
            }
        }
        
        return result;
    }
    /**
     * Top of the tag stack, the innermost open element, or null when the stack is empty.
     */
    private PendingRequest peekLastTag()
    {
        return ((tagStack != null) && (tagStack.isEmpty() == false)) ? ((PendingRequest) tagStack.get(tagStack.size() - 1)) : null;
    }
    /**
     * Entry just below the top, the parent of the innermost element; with one entry it returns
     * that entry itself, the same result as getTagAt(1).
     */
    private PendingRequest peekSecondTag()
    {
    	PendingRequest result = null;
        if ((tagStack != null) &&
            (tagStack.isEmpty() != true)) {
            int index = Math.min(tagStack.size(),2);
        
            result = (PendingRequest) tagStack.get(tagStack.size() - index);
        }
        
        return result;
    }
    /**
     * Counts visible apps whose new-app entry still has its flag on and that pass the model check,
     * capped at 120. Each visible app is compared with newAppList by package name, and only the
     * first entry with that name is examined.
     */
    public int countVisibleApps(Context context)
    {
        int result = 0;
        int type = NaviTypeUtils.getNaviType();
        refreshVisibleApps();
        for (int i = 0;i < visibleApps.size();i++) {
            AppDetail detail = (AppDetail) visibleApps.get(i);
            for (int j = 0;j < newAppList.size();j++) {
            	PendingLoad load = (PendingLoad) newAppList.get(j);
                if ((detail == null) ||
                    (detail.getPackageName() == null) ||
                    (detail.getPackageName().contentEquals(load.url) == false)) {
                    continue;
                }
                
                if ((load != null) &&
                    (load.forceReload == true) &&
                    (isInvalidModelApp(load.url,type) == true)) {
                    result++;
                }
                
                break;
            }
        }
        // Same 120 ceiling that refreshSelectedApps and loadAllApps apply.
        if (result > 120) {
            result = 120;
        }
        
        return result;
    }
    /**
     * Builds the icon address from the base URL and the catalogue icon path and passes it to
     * imageLoader.loadAsync, returning whatever that returns; a package with no icon path returns
     * null without any request.
     */
    public Drawable loadAppIcon(Context context,String url,ImageCallback callback)
    {
        Drawable result = null;
        String iconPath = getAppImageName(url);
        if (iconPath == null) {
            return result;
        }
        String uri = getBaseUrl() + iconPath;
        result = imageLoader.loadAsync(false,0,context,uri,callback);

        return result;
    }
    /**
     * Reorders display labels in place so the region's listed ids end up at the tail in list
     * order, because each id found is moved to the end. Example: [A, B, C] with ids [C, A] becomes
     * [A, B, C] and then [B, C, A]. The second pass runs after the first, so compatible apps end
     * after the sub-apps. The same list object is returned.
     */
    public ArrayList sortByLocalizeItem(ArrayList arrayList)
    {
        // The country code resolves to a region and the region to its localize item; a missing
        // link at any step returns the list unchanged.
        String region = findRegionByCountry(countryRegion);
        if (region == null) {
            return arrayList;
        }

        CategoryData localItem = findLocalizeItem(region);
        if (localItem == null) {
            return arrayList;
        }

        List labels = localItem.getPackageNames();
        if (labels == null) {
            return arrayList;
        }

        for (int i = 0;i < labels.size();i++) {
            String label = (String) labels.get(i);
            // Only the first equal entry moves; break ends the inner scan, so the moved entry is
            // not met again at the shifted indices.
            for (int j = 0;j < arrayList.size();j++) {
                CharSequence sequence = (CharSequence) arrayList.get(j);
                if (sequence == null) {
                    continue;
                }
                if (sequence.toString().contentEquals(label) == true) {
                    arrayList.remove(j);
                    arrayList.add(sequence);

                    break;
                }
            }
        }

        labels = localItem.getLabels();
        if (labels == null) {
            return arrayList;
        }

        for (int i = 0;i < labels.size();i++) {
            String label = (String) labels.get(i);
            for (int j = 0;j < arrayList.size();j++) {
                CharSequence sequence = (CharSequence) arrayList.get(j);
                // Labels are turned into package names because the compatible ids are matched as
                // package names elsewhere too (isCompatibleWith, searchLocalizeItem).
                String pkgName = MainActivity.getPackageNameByLableName(sequence.toString());
                if (sequence == null) {
                    continue;
                }
                if (pkgName == null) {
                    continue;
                }
                if (pkgName.contentEquals(label) == true) {
                    arrayList.remove(j);
                    arrayList.add(sequence);

                    break;
                }
            }
        }

        return arrayList;
    }
    /**
     * Reads selectedApps at selectedIndex, so refreshSelectedApps must have filled the list and
     * setSelectedIndex must have set an index inside it; the initial -1 or an index past the end
     * throws.
     */
    public AppDetail getSelectedApp()
    {
        return (AppDetail) selectedApps.get(selectedIndex);
    }
    public void setSelectedIndex(int index)
    {
        selectedIndex = index;
    }
    /**
     * Static so it can be set before the instance exists; fetchAppListFromServer prefers it to the
     * built-in addresses.
     */
    public static void setServerBaseUrl(String urlString)
    {
        serverBaseUrl = urlString;
    }
    /**
     * When the debug preference Use Test Server is on, the argument is ignored and a test address
     * is chosen by isDopPackage; otherwise the given string becomes the shared base URL.
     */
    public void setBaseUrl(String urlString)
    {
        SharedPreferences sp = AppRadiaoLauncherApp.getAppContext().getSharedPreferences("jp.appradio.extdevice.service.debugsetting", 0);
        if (sp.getBoolean("Use Test Server", false) == true) {
            if (AppRadiaoLauncherApp.isDopPackage())
            {
                baseUrl = "http://files.example:8078/feeds/LinkwithAutomaker/AdditionalFileServer/Android/";
            }
            else {
                baseUrl = "http://files.example:8078/feeds/AppRadio2/AdditionalFileServer/Android/";
            }
        }
        else {
            baseUrl = new String(urlString);
        }
    }
    /**
     * Moves the region's listed package ids to the end of list in id order, choosing the ids by
     * list mode: recommended ids for 2, compatible ids for 3, new-app ids for 1. Any other mode,
     * or a missing region or localize item, leaves the list as it was. The list is changed in
     * place.
     */
    public void sortAppList(List list)
    {
        String region = findRegionByCountry(countryRegion);
        if (region == null) {
            return;
        }
        CategoryData localItem = findLocalizeItem(region);
        if (localItem == null) {
            return;
        }
        if (isListMode(2) == true) {
            List urls = localItem.getUrls();
            for (int i = 0;i < urls.size();i++) {
                String url = (String) urls.get(i);
                // One pass per id: the first entry with that package moves to the end, so after
                // all ids the tail holds the listed apps in id order and unlisted apps keep their
                // order at the front.
                for (int j = 0;j < list.size();j++) {
                    AppDetail detail = (AppDetail) list.get(j);
                    if (detail == null) {
                        continue;
                    }
                    if (detail.getPackageName().contentEquals(url) == true) {
                        list.remove(j);
                        list.add(detail);

                        break;
                    }
                }
            }
        }
        else if (isListMode(3) == true) {
            List labels = localItem.getLabels();
            for (int i = 0;i < labels.size();i++) {
                String label = (String) labels.get(i);
                for (int j = 0;j < list.size();j++) {
                    AppDetail detail = (AppDetail) list.get(j);
                    if (detail == null) {
                        continue;
                    }
                    if (detail.getPackageName().contentEquals(label) == true) {
                        list.remove(j);
                        list.add(detail);

                        break;
                    }
                }
            }
        }
        else if (isListMode(1) == true) {
            List extras = localItem.getExtras();
            for (int i = 0;i < extras.size();i++) {
                String extra = (String) extras.get(i);
                for (int j = 0;j < list.size();j++) {
                    AppDetail detail = (AppDetail) list.get(j);
                    if (detail == null) {
                        continue;
                    }
                    if (detail.getPackageName().contentEquals(extra) == true) {
                        list.remove(j);
                        list.add(detail);
                        
                        break;
                    }
                }
            }        	
        }
    }
    public void setListener(CompletionCallback completionCallback)
    {
        listener = completionCallback;
    }
    public void setEnabled(boolean value)
    {
        isEnabled = value;
    }

    /**
     * Streams catalogue XML into the pending lists under the instance lock, then decides whether
     * to take the catalogue. It returns true, sets isProcessed and saves the commit date only when
     * the major version matches and either the server key differs, the model name is unknown or
     * the commit date is later than the saved one. Every other outcome, an exception included,
     * returns false. The pending lists keep what was parsed either way; applyPendingLists must run
     * to make them live.
     */
    public boolean parseAppXml(Context context, InputStream inputStream, String server) {
        synchronized(this) {
            if (inputStream == null) {
                return false;
            }

            // Only the pending side is cleared, so queries keep using the previous catalogue while
            // parsing runs.
            tagStack.clear();
            pendingApps.clear();
            countryGroups.clear();
            pendingLocalizeItems.clear();
            pendingCategories.clear();
            pendingSubApps.clear();

            String version = null;
            String commitdate = null;
            isProcessed = false;

            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                // A null encoding lets the parser detect the encoding from the stream.
                parser.setInput(inputStream, null);
                int eventType = parser.getEventType();
                // Records under construction: each is created on its start tag and handed to a
                // pending list or its parent on its end tag.
                AppDetail app = null;
                AppInfo country = null;
                CategoryData category = null;
                AppEntry entry = null;
                CategoryGroup categoryItem = null;
                RecommendItem item = null;
                CategoryFilter subApp = null;
            
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName is null for text events, which is why the tag branches test name for
                    // null.
                    String name = parser.getName();
                
                    if (eventType == XmlPullParser.START_TAG) {
                    
                        if (name != null) {
                        
                            // The tag is pushed before the lookups, so here tag is the parent of
                            // name, secondTag its grandparent and thirdTag the great-grandparent.
                            pushTag(name);
                        
                            PendingRequest tag = peekSecondTag();
                            PendingRequest secondTag = getTagAt(2);
                            PendingRequest thirdTag = getTagAt(3);
                            PendingRequest fourthTag = getTagAt(4);
                            // The lookups return null only for an empty stack, which cannot occur
                            // right after the push; the branch advances the parser itself before
                            // continue.
                            if ((tag == null) ||
                                (tag.url == null) ||
                                (secondTag == null) ||
                                (secondTag.url == null) ||
                                (thirdTag == null) ||
                                (thirdTag.url == null) ||
                                (fourthTag == null) ||
                                (fourthTag.url == null)) {
                                eventType = parser.next();
                                continue;
                            }
                            // A record starts only when its element opens directly inside its
                            // container, for example Country inside Countries; a Country element
                            // nested under App does not start one.
                            if ((tag.url.contentEquals("Countries") == true) &&
                                ("Country".contentEquals(name) == true)) {
                                country = new AppInfo();
                            }
                            else if ((tag.url.contentEquals("Apps") == true) &&
                                     ("App".contentEquals(name) == true)) {
                                app = new AppDetail();
                            }
                            else if ((tag.url.contentEquals("SubApps") == true) &&
                                     ("SubApp".contentEquals(name) == true)) {
                                subApp = new CategoryFilter();
                            }
                            else if ((tag.url.contentEquals("LocalizeItems") == true) &&
                                     ("LocalizeItem".contentEquals(name) == true)) {
                                category = new CategoryData();
                            }
                            else if ((tag.url.contentEquals("Categories") == true) &&
                            		 ("CategoryItem".contentEquals(name) == true)) {
                                categoryItem = new CategoryGroup();
                            }
                            else if ((secondTag.url.contentEquals("App") == true) &&
                                     (thirdTag.url.contentEquals("Apps") == true)) {
                            
                                if ((tag.url.contentEquals("Strings") == true) &&
                                    (name.contentEquals("String") == true)) {
                                    item = new RecommendItem();
                                }
                            }
                            else if ((secondTag.url.contentEquals("CategoryItem") == true) &&
                                     (thirdTag.url.contentEquals("Categories") == true)) {
                                if ((tag.url.contentEquals("Strings") == true) &&
                                    (name.contentEquals("String") == true)) {
                                    entry = new AppEntry();
                                }
                            }
                        }
                    }
                    else if (eventType == XmlPullParser.END_TAG) {
                    
                        if (name != null) {
                            // The closing element is still on the stack here, so the offsets match
                            // the start-tag case; popTag runs only after these checks.
                            PendingRequest tag = peekSecondTag();
                            PendingRequest secondTag = getTagAt(2);
                            PendingRequest thirdTag = getTagAt(3);
                            PendingRequest fourthTag = getTagAt(4);
                            if ((tag == null) ||
                                (tag.url == null) ||
                                (secondTag == null) ||
                                (secondTag.url == null) ||
                                (thirdTag == null) ||
                                (thirdTag.url == null) ||
                                (fourthTag == null) ||
                                (fourthTag.url == null)) {
                                eventType = parser.next();
                                continue;
                            }
                            // A finished record goes to its pending list only when its parent is
                            // the expected container; addCountryToGroup also drops incomplete
                            // countries.
                            if ("Country".contentEquals(name) == true) {
                                if (tag.url.contentEquals("Countries") == true) {
                                    addCountryToGroup(country);
                                    country = null;
                                }
                            }
                            else if ("App".contentEquals(name) == true) {
                                if (tag.url.contentEquals("Apps") == true) {
                                    pendingApps.add(app);
                                    app = null;
                                }
                            }
                            else if ("SubApp".contentEquals(name) == true) {
                                if (tag.url.contentEquals("SubApps") == true) {
                                    pendingSubApps.add(subApp);
                                    subApp = null;
                                }
                            }
                            else if ((tag.url.contentEquals("LocalizeItems") == true) &&
                                     ("LocalizeItem".contentEquals(name) == true)) {
                                pendingLocalizeItems.add(category);
                                category = null;
                            }
                            else if ("CategoryItem".contentEquals(name) == true) {
                                if (tag.url.contentEquals("Categories") == true) {
                                    pendingCategories.add(categoryItem);
                                    categoryItem = null;
                                }
                            }
                            else if ((secondTag.url.contentEquals("App") == true) &&
                                     (thirdTag.url.contentEquals("Apps") == true)) {
                                if ((tag.url.contentEquals("Strings") == true) &&
                                    ("String".contentEquals(name) == true)) {
                                    // Attaches the localized item built since the matching start
                                    // tag to the App currently open.
                                    app.addLocalized(item);
                                }
                            }
                            else if ((secondTag.url.contentEquals("CategoryItem") == true) &&
                                     (thirdTag.url.contentEquals("Categories") == true)) {
                                if ((tag.url.contentEquals("Strings") == true) &&
                                    (name.contentEquals("String") == true)) {
                                    categoryItem.addItem(entry);
                                }
                            }
                        
                            // Popping last lets the checks above still see this element at the
                            // top.
                            popTag(name);
                        }
                    }
                    else if (eventType == XmlPullParser.TEXT) {
                        String text = parser.getText();
                    
                        // For text the top is the leaf element holding it (lastTag) and tag is
                        // that leaf's parent, so every offset here sits one level higher than in
                        // the tag branches. Whitespace between elements also arrives as text, but
                        // its lastTag is a container name that matches none of the leaf names
                        // below.
                        PendingRequest lastTag = peekLastTag();
                        PendingRequest tag = peekSecondTag();
                        PendingRequest secondTag = getTagAt(2);
                        PendingRequest thirdTag = getTagAt(3);
                        PendingRequest fourthTag = getTagAt(4);

                        if ((lastTag == null) ||
                            (lastTag.url == null) ||
                            (tag == null) ||
                            (tag.url == null) ||
                            (secondTag == null) ||
                            (secondTag.url == null) ||
                            (thirdTag == null) ||
                            (thirdTag.url == null) ||
                            (fourthTag == null) ||
                            (fourthTag.url == null)) {
                            eventType = parser.next();
                            continue;
                        }
                        // CountryName becomes the name, ISOcountryCode the icon path, and Region
                        // the category that addCountryToGroup uses as the group name.
                        if ((tag.url.contentEquals("Country") == true) &&
                            (secondTag.url.contentEquals("Countries") == true)) {
                            if ("CountryName".contentEquals(lastTag.url) == true) {
                                country.setName(text);
                            }
                            else if ("ISOcountryCode".equals(lastTag.url) == true) {
                                country.setIconPath(text);
                            }
                            else if ("Region".contentEquals(lastTag.url) == true) {
                                country.setCategory(text);
                            }
                        }
                        else if ((tag.url.contentEquals("Database") == true) &&
                                 ("Commitdate".contentEquals(lastTag.url) == true)) {
                            commitdate = text;
                        }
                        else if ((tag.url.contentEquals("Database") == true) &&
                                 ("Version".contentEquals(lastTag.url) == true)) {
                            version = text;
                        }
                        else if ((tag.url.contentEquals("App") == true) &&
                                 (secondTag.url.contentEquals("Apps") == true)) {
                            if ("PackageName".contentEquals(lastTag.url) == true) {
                                app.setPackageName(text);
                            }
                            else if ("Country".contentEquals(lastTag.url) == true) {
                                app.setKeys(text);
                            }
                            else if ("InvalidModel".contentEquals(lastTag.url) == true) {
                                app.setCodesText(text);
                            }
                            else if ("DrivingResistant".contentEquals(lastTag.url) == true) {
                                app.setTitle(text);
                            }
                            else if ("StoreURL".contentEquals(lastTag.url) == true) {
                                app.setStoreUrl(text);
                            }
                            else if ("CategoryID".contentEquals(lastTag.url) == true) {
                                app.setVersion(text);
                            }
                            else if ("UpdateDate".contentEquals(lastTag.url) == true) {
                                app.setSummary(text);
                            }
                        }
                        else if ((thirdTag.url.contentEquals("App") == true) &&
                                 (fourthTag.url.contentEquals("Apps") == true)) {
                            if ((secondTag.url.contentEquals("Strings") == true) &&
                                (tag.url.contentEquals("String") == true)) {
                                if ("ISOLaungageCode".contentEquals(lastTag.url) == true) {
                                    item.setLabel(text);
                                }
                                else if ("DisplayAppName".contentEquals(lastTag.url) == true) {
                                    item.setThumbnailUrl(text);
                                }
                                else if ("StoreName".contentEquals(lastTag.url) == true) {
                                    item.setDescription(text);
                                }
                                else if ("Description".contentEquals(lastTag.url) == true) {
                                    item.setDetailUrl(text);
                                }
                            }
                        } 
                        else if ((tag.url.contentEquals("SubApp") == true) &&
                                 (secondTag.url.contentEquals("SubApps") == true)) {
                            if ("AppName".contentEquals(lastTag.url) == true) {
                                subApp.setRegion(text);
                            }
                            else if ("LauncherInvalidModel".contentEquals(lastTag.url) == true) {
                                subApp.setIdList(text);
                            }
                            else if ("AppNameJP".contentEquals(lastTag.url) == true) {
                                subApp.setCategory(text);
                            }
                        }
                        else if ((tag.url.contentEquals("LocalizeItem") == true) &&
                                 (secondTag.url.contentEquals("LocalizeItems") == true)) {
                            if ("LocalizeRegion".contentEquals(lastTag.url) == true) {
                                category.setTitle(text);
                            }
                        }
                        else if ((secondTag.url.contentEquals("LocalizeItem") == true) &&
                                 (thirdTag.url.contentEquals("LocalizeItems") == true)) {
                            if (tag.url.contentEquals("LocalizeSubApp") == true) {
                                if ("SubAppID".contentEquals(lastTag.url) == true) {
                                    category.addPackageName(text);
                                }
                            }
                            else if (tag.url.contentEquals("LocalizeCompatible") == true) {
                                if ("AppID".contentEquals(lastTag.url) == true) {
                                    category.addLabel(text);
                                }
                            }
                            else if (tag.url.contentEquals("LocalizeRecommended") == true) {
                                if ("AppID".contentEquals(lastTag.url) == true) {
                                    category.addUrl(text);
                                }
                            }
                            else if (tag.url.contentEquals("LocalizeNewApp") == true) {
                                if ("AppID".contentEquals(lastTag.url) == true) {
                                    category.addExtra(text);
                                }
                            }
                        }
                        else if ((tag.url.contentEquals("CategoryItem") == true) &&
                                 (secondTag.url.contentEquals("Categories") == true)) {
                            if ("CategoryID".contentEquals(lastTag.url) == true) {
                                categoryItem.setName(text);
                            }
                        }
                        else if ((thirdTag.url.contentEquals("CategoryItem") == true) &&
                                 (fourthTag.url.contentEquals("Categories") == true)) {
                            if ((secondTag.url.contentEquals("Strings") == true) &&
                                (tag.url.contentEquals("String") == true)) {
                                if ("ISOLaungageCode".contentEquals(lastTag.url) == true) {
                                    entry.setLabel(text);
                                }
                                else if ("CategoryName".contentEquals(lastTag.url) == true) {
                                    entry.setUrl(text);
                                }
                            }
                        }
                    }
                    // Advances for every event kind handled above; the continue branches advance
                    // on their own before skipping the rest.
                    eventType = parser.next();
                }

                // The version passes when its text before the first dot equals versionPrefix.
                // Example: 1.4 gives 1 and passes, 10.2 gives 10 and fails, and a version with no
                // dot or no Version element fails.
                boolean isVersionCheck = false;
                if (version != null) {
                    int idx = version.indexOf(".");
                    if (idx != -1) {
                        String prefixString = version.substring(0,idx);
                        if (prefixString != null) {
                            if (prefixString.contentEquals(versionPrefix)) {
                                isVersionCheck = true;
                            }
                        }
                    }
                }

                if (isVersionCheck) {
                    // A server argument different from the stored key accepts the catalogue at
                    // once; an unknown model name does the same on the next branch.
                    if ((server != null) && (getServerKey() != null) && (!server.contentEquals(getServerKey()))) {
                        isProcessed = true;
                        RecommendFileUtil.saveCommitDate(context, commitdate);
                        return true;
                    } else {
                        if (DeviceInfoLoader.modelName == null) {
                            isProcessed = true;
                            RecommendFileUtil.saveCommitDate(context, commitdate);
                            return true;
                        } else {
                            // Dates are read by fixed position, the year from characters 0 to 3,
                            // the month from 5 and 6 and the day from 8 and 9, so both the saved
                            // value and the new one need that layout or parseInt throws and the
                            // catch returns false.
                            String oldDateTime = RecommendFileUtil.getCommitDate(context);
                            int oldYear = Integer.parseInt(oldDateTime.substring(0, 0+4));
                            int oldMonth = Integer.parseInt(oldDateTime.substring(5, 5+2));
                            int oldDay = Integer.parseInt(oldDateTime.substring(8, 8+2));

                            int newYear = Integer.parseInt(commitdate.substring(0, 0+4));
                            int newMonth = Integer.parseInt(commitdate.substring(5, 5+2));
                            int newDay = Integer.parseInt(commitdate.substring(8, 8+2));

                            // Accepted only when strictly later by year, then month, then day; an
                            // equal or earlier date leaves isNeedClear false and falls through to
                            // return false.
                            boolean isNeedClear = false;
                            if (newYear > oldYear) {
                                isNeedClear = true;
                            } else if (newYear == oldYear) {
                                if (newMonth > oldMonth) {
                                    isNeedClear = true;
                                } else if (newMonth == oldMonth) {
                                    if (newDay > oldDay) {
                                        isNeedClear = true;
                                    }
                                }
                            }

                            if (isNeedClear) {
                                isProcessed = true;
                                RecommendFileUtil.saveCommitDate(context, commitdate);
                                return true;
                            }
                        }
                    }
                }
            }
            catch (Exception exception) {
                // Any failure while parsing or comparing dates ends here as false, with the
                // pending lists holding whatever was read before it.
                ExtScreenLog.debug("processXmlFile return false exception:" + exception);
                return false;
            }
            ExtScreenLog.debug("processXmlFile end false.");
            return false;
        }
    }
    /**
     * True when the package manager knows the package; the not-found exception maps to false.
     */
    public boolean isPackageInstalled(Context context,String packageName,int model)
    {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName,0);
        }
        catch (PackageManager.NameNotFoundException exception) {
            
        }

        return (info != null) ? true : false;
    }
    
    /**
     * Passes on the isAppStateAllowed result, so true means no catalogue entry for this package
     * lists the model, and logs it.
     */
    public boolean isInvalidModelApp(String packageName,int model)
    {
        boolean result = isAppStateAllowed(packageName,model);
        ExtScreenLog.debug("isInvalidModelApp packageName:" + packageName + ",state:" + result);
        
        return result;
    }
    
    /**
     * Decides from the region's localize item. With no region, the answer is whether appName is a
     * sub-app filter name. A missing localize item or sub-app list gives true. An appName among
     * the sub-app ids gives true. Then a null packageName gives false, a missing compatible list
     * true, and a packageName among the compatible ids true; anything else is false.
     */
    public boolean searchLocalizeItem(String appName,String packageName) {
        boolean result = false;
        String region = findRegionByCountry(countryRegion);

        if (region == null) {
        	ExtScreenLog.debug("searchLocalizeitemSubAppAndCompatible appName:" + appName + "coutnryRegion is null");
            return containsSubApp(appName);
        }
        
        CategoryData item = findLocalizeItem(region);
        if (item == null) {
        	ExtScreenLog.debug("searchLocalizeitemSubAppAndCompatible appName:" + appName + "localItem is null");
            return true;
        }
        
        ArrayList subAppList = item.getPackageNames();
        if (subAppList == null) {
        	ExtScreenLog.debug("searchLocalizeitemSubAppAndCompatible appName:" + appName + "subAppList is null");
            return true;
        }
        
        for (int i = 0; i < subAppList.size(); i++) {
            if (appName == null) {
                break;
            }
            if (((String) subAppList.get(i)).contentEquals(appName) == true) {
            	ExtScreenLog.debug("searchLocalizeitemSubAppAndCompatible appName:" + appName + " is in SubApp.");
                return true;
            }
        }

        if (packageName == null) {
        	ExtScreenLog.debug("searchLocalizeitemSubAppAndCompatible SubApp Not Find In SubAppList.");
            return result;
        }
        
        subAppList = item.getLabels();
        if (subAppList == null) {
        	ExtScreenLog.debug("searchLocalizeitemSubAppAndCompatible appName:" + appName + "compatibleList is null");
            return true;
        }
        for (int i = 0; i < subAppList.size(); i++) {
            if (((String) subAppList.get(i)).contentEquals(packageName) == true) {
            	ExtScreenLog.debug("searchLocalizeitemSubAppAndCompatible appName:" + appName + " is Find in CompatibleList.");
                return true;
            }
        }

        return result;
    }
    
    /**
     * Runs four checks in order and stops at the first false: the sub-app model block, the
     * catalogue model block, the region's localize lists and the region visibility test. The debug
     * third-party switch returns true before any check.
     */
    public boolean isNeedShow(String appName,String packageName,int model)
    {
        boolean result = true;
        if (App_Debug_MainMenu.IsThirdPartyShow()) {
            return result;
        }

        result = isSubAppAllowed(appName,model);
        ExtScreenLog.debug("isNeedShow search step 1 appName:" + appName + ",packageName:" + packageName + ",state:" + result);
        if (result == true) {
            result = isAppStateAllowed(packageName,model);
            ExtScreenLog.debug("isNeedShow search step 2 appName:" + appName + ",packageName:" + packageName + ",state:" + result);
        }
        
        if (result == true) {
            result = searchLocalizeItem(appName, packageName);
            ExtScreenLog.debug("isNeedShow search step 3 appName:" + appName + ",packageName:" + packageName + ",state:" + result);
        }

        if (result == true) {
            result = isAppVisibleForModel(appName,packageName);
            ExtScreenLog.debug("isNeedShow search step 3 appName:" + appName + ",packageName:" + packageName + ",state:" + result);
        }

        ExtScreenLog.debug("isNeedShow appName:" + appName + ",state:" + result);
        return result;
    }
    /**
     * True when the package is among the region's recommended ids, held in the localize urls list;
     * list mode 2 filters by it.
     */
    public boolean isInSubAppList(AppDetail detail)
    {
        boolean result = false;
        if ((detail == null) ||
            (detail.getPackageName() == null)) {
            
            return result;
        }
        String region = findRegionByCountry(countryRegion);
        if (region == null) {
            return result;
        }
        CategoryData localItem = findLocalizeItem(region);
        if (localItem == null) {
            return result;
        }
        List urls = localItem.getUrls();
        if (urls == null) {
            return result;
        }
        for (int i = 0;i < urls.size();i++) {
            String url = (String) urls.get(i);
            if (url == null) {
                continue;
            }
            if (detail.getPackageName().contentEquals(url) == true) {
                result = true;
                
                break;
            }
        }
        
        return result;
    }
    /**
     * Gives a position in the region's combined order: the index among sub-app ids when appName
     * matches, otherwise the sub-app count plus the index among compatible ids. Example: three
     * sub-app ids and packageName at compatible index 1 give 4. Missing region data or no match
     * gives -1.
     */
    public int indexOfLocalizedApp(String appName, String packageName)
    {
        int result = -1;
        String region = findRegionByCountry(countryRegion);
        if (region == null) {
            return result;
        }
        CategoryData localItem = findLocalizeItem(region);
        if (localItem == null) {
            return result;
        }
        List subAppList = localItem.getPackageNames();
        if (subAppList == null) {
            return result;
        }
        
        for (int i = 0;i < subAppList.size();i++) {
            String id = (String) subAppList.get(i);
            if (id == null) {
                continue;
            }
            if (appName.contentEquals(id) == true) {
                return i;
            }
        }

        if (packageName == null) {
            return result;
        }

        int offset = subAppList.size();
        subAppList = localItem.getLabels();
        if (subAppList == null) {
            return -1;
        }
        for (int i = 0;i < subAppList.size();i++) {
            String id = (String) subAppList.get(i);
            if (id == null) {
                continue;
            }
            if (packageName.contentEquals(id) == true) {
                result = offset + i;

                break;
            }
        }

        return result;
    }
    public String getBaseUrl()
    {
        return baseUrl;
    }
    /**
     * True when the package is among the region's new-app ids, held in the localize extras list;
     * list mode 1 filters by it.
     */
    public boolean isInDrivingList(AppDetail detail)
    {
        boolean result = false;
        if ((detail == null) ||
            (detail.getPackageName() == null)) {
            return result;
        }
        String region = findRegionByCountry(countryRegion);
        if (region == null) {
            return result;
        }
        CategoryData localItem = findLocalizeItem(region);
        if (localItem == null) {
            return result;
        }
        List extras = localItem.getExtras();
        if (extras == null) {
            return result;
        }
        for (int i = 0;i < extras.size();i++) {
            String extra = (String) extras.get(i);
            if (extra == null) {
                continue;
            }
            if (detail.getPackageName().contentEquals(extra) == true) {
                result = true;
                
                break;
            }
        }
        
        return result;
    }
    public void setOverride(boolean value)
    {
        isOverride = value;
    }
    public void setListMode(int mode)
    {
        listMode = mode;
    }
    /**
     * After storing the code, merges the new region's new-app ids into newAppList and reruns
     * loadAllApps, which also writes the region's app list to preferences; the list it returns is
     * not kept here.
     */
    public void setCountryRegion(String value)
    {
        countryRegion = value;
        refreshNewAppList();
        loadAllApps();
    }
    /**
     * Stores a size plus one package name and one invalid-model text per index, under keys
     * suffixed AAM1 for app-list mode 1 and AAM2 for any other mode. Indices left from a longer
     * earlier list stay stored, but loadSavedAppList reads only up to the new size. commit writes
     * synchronously and reports success.
     */
    public boolean saveAppList(List list)
    {
        SharedPreferences.Editor editor = AppRadiaoLauncherApp.getAppContext().getSharedPreferences("setting_infos",0).edit();
        if (getAppListMode() == 1) {
            editor.putInt("applistSize_AAM1", list.size());
            for (int i = 0;i < list.size();i++) {
                editor.remove(("applistItem_AAM1" + i));
                editor.putString(("applistItem_AAM1" + i),((AppDetail) list.get(i)).getPackageName());
                editor.remove(("applistItem_launcherInvalidModelList_AAM1" + i));
                editor.putString(("applistItem_launcherInvalidModelList_AAM1" + i),((AppDetail) list.get(i)).getCodesText());
            }
        } else {
            editor.putInt("applistSize_AAM2", list.size());
            for (int i = 0;i < list.size();i++) {
                editor.remove(("applistItem_AAM2" + i));
                editor.putString(("applistItem_AAM2" + i),((AppDetail) list.get(i)).getPackageName());
                editor.remove(("applistItem_launcherInvalidModelList_AAM2" + i));
                editor.putString(("applistItem_launcherInvalidModelList_AAM2" + i),((AppDetail) list.get(i)).getCodesText());
            }
        }
        return editor.commit();
    }
    /**
     * True when the package is among the region's compatible ids, held in the localize labels
     * list; list mode 3 also requires it.
     */
    public boolean isInCompatibleList(AppDetail detail)
    {
        boolean result = false;
        if ((detail == null) ||
            (detail.getPackageName() == null)) {
            return result;
        }
        String region = findRegionByCountry(countryRegion);
        if (region == null) {
            return result;
        }
        CategoryData localItem = findLocalizeItem(region);
        if (localItem == null) {
            return result;
        }
        List labels = localItem.getLabels();
        if (labels == null) {
            return result;
        }
        for (int i = 0;i < labels.size();i++) {
            String label = (String) labels.get(i);
            if (label == null) {
                continue;
            }
            if (detail.getPackageName().contentEquals(label) == true) {
                result = true;
                
                break;
            }
        }
        
        return result;
    }
    /**
     * Full address of the catalogue file, the base URL plus the file name from RecommendFileUtil;
     * fetchAppListFromServer requests it.
     */
    public String getImageBaseUrl()
    {
        return getBaseUrl() + RecommendFileUtil.getAppsInfoFileName();
    }
    public void setCategoryFilter(String category)
    {
        categoryFilter = category;
    }
    /**
     * Merges the given package ids into newAppList, keeping flagged entries. Example: entries [a
     * on, b off, c off] with ids [b, d] drop c and add d, giving [a on, b off, d on]. An empty or
     * null id list changes nothing.
     */
    public void updateNewAppList(List appList)
    {
        if ((appList == null) ||
            (appList.size() == 0)) {
            return;
        }
        synchronized(this) {
	        // First pass: entries with the flag on are kept whatever the ids; entries with it off
	        // survive only while their id is still listed.
	        Iterator iterator = newAppList.iterator();
	        while (iterator.hasNext()) {
	        	PendingLoad load = (PendingLoad) iterator.next();
	            if (load == null) {
	                continue;
	            }
	            if (load.forceReload == true) {
	                continue;
	            }
	            boolean isFound = false;
	            for (int i = 0;i < appList.size();i++) {
	                String app = (String) appList.get(i);
	                if ((load != null) &&
	                    (load.url != null) &&
	                    (app != null) &&
	                    (load.url.contentEquals(app) == true)) {
	                    isFound = true;
	                    
	                    break;
	                }
	            }
	            if (isFound == false) {
	                iterator.remove();
	            }
	        }
	        // Second pass: each listed id without an entry gets a new one with the flag on,
	        // appended at the end.
	        for (int i = 0;i < appList.size();i++) {
	            String app = (String) appList.get(i);
	            boolean isFound = false;
	            for (int j = 0;j < newAppList.size();j++) {
	            	PendingLoad load = (PendingLoad) newAppList.get(j);
	                if ((load != null) &&
	                    (load.url.contentEquals(app) == true)) {
	                    isFound = true;
	                    
	                    break;
	                }
	            }
	            if (isFound == false) {
	                PendingLoad load = new PendingLoad(this,app,true);
	                newAppList.add(load);
	            }
	        }
        }
    }
    public boolean isListMode(int mode)
    {
        return (listMode == mode);
    }
    public String getCountryRegion()
    {
        return countryRegion;
    }

    /**
     * Maps a country code to its region name by finding the live group holding a country whose ISO
     * code, stored as icon path, equals it; null or the text null gives null, as does a code in no
     * group. It reads countryList, so results reflect the last applyPendingLists.
     */
    public String findRegionByCountry(String region)
    {
        String result = null;
        if ((region == null) ||
            (region.contentEquals("null") == true)) {
            return result;
        }
        for (int i = 0;i < countryList.size();i++) {
            AppGroup group = (AppGroup) countryList.get(i);
            List apps = group.getApps();
            for (int j = 0;j < apps.size();j++) {
                AppInfo info = (AppInfo) apps.get(j);
                String country = info.getIconPath();
                if (country == null) {
                    continue;
                }
                if (country.contentEquals(region)) {
                    return group.getName();
                }
            }
        }
        
        return result;
    }
    /**
     * Runs only in the launcher process. Switching between two different non-zero modes first
     * clears the package preferences and resets the favourites default flag. The new mode and a
     * set flag are written with apply, which does not wait for the disk, and a catalogue fetch
     * follows while modeLock is still held.
     */
    public void setAppListMode(int mode)
    {
        if (AppRadiaoLauncherApp.isLauncherProcess()) {
            synchronized(modeLock) {
                if ((appListMode != 0) &&
                    (appListMode != mode)) {
                    PackageUtils.clearPreferences(AppRadiaoLauncherApp.getAppContext());
                    FavouriteAppUtils.resetDefaultFlag();
                }
                SharedPreferences.Editor editor = AppRadiaoLauncherApp.getAppContext().getSharedPreferences("jp.selvedex.mbg.appradio.AppRadioLauncher.AppListMode", 0).edit();
                editor.putInt("jp.selvedex.mbg.appradio.AppRadioLauncher.AppListMode", mode);
                editor.putBoolean("jp.selvedex.mbg.appradio.AppRadioLauncher.AppListModeSet", true);
                editor.apply();
                appListMode = mode;
                fetchAppListFromServer();
            }
        }
    }
    public String getCategoryFilter()
    {
        return categoryFilter;
    }
    /**
     * Live localize item whose title equals the region name; null or the text null gives null, and
     * only the first match is returned.
     */
    public CategoryData findLocalizeItem(String title)
    {
        CategoryData result = null;
        if ((title == null) ||
            (title.contentEquals("null") == true)) {
            return result;
        }
        for (int i = 0;i < localizeItems.size();i++) {
        	CategoryData data = (CategoryData) localizeItems.get(i);
            String localTitle = data.getTitle();
            if (localTitle == null) {
                continue;
            }
            if (localTitle.contentEquals(title) == true) {
                result = data;
                
                break;
            }
        }
        
        return result;
    }
    /**
     * Finds the category group with this id and returns its display name for the device language,
     * falling back to the entry labelled default. Example: with entries for de and default on a
     * French device, the default name is returned. Null when the id is null, unknown or has
     * neither entry.
     */
    public String getCategoryName(String categoryId)
    {
        String result = null;
        if (categoryId == null) {
            return result;
        }
        String lang = AppRadiaoLauncherApp.getAppContext().getResources().getConfiguration().locale.getLanguage();
        if (lang == null) {
            lang = "default";
        }
        for (int i = 0;i < categories.size();i++) {
        	CategoryGroup group = (CategoryGroup) categories.get(i);
            if ((group != null) &&
                (group.getName() != null) &&
                (group.getName().contentEquals(categoryId) == true)) {
                ArrayList items = group.getItems();
                for (int j = 0;j < items.size();j++) {
                	AppEntry entry = (AppEntry) items.get(j);
                    if ((entry != null) &&
                        (entry.getLabel() != null) &&
                        (entry.getLabel().contentEquals(lang) == true)) {
                        result = entry.getUrl();
                        
                        break;
                    }
                }
                if (result == null) {
                    for (int j = 0;j < items.size();j++) {
                    	AppEntry entry = (AppEntry) items.get(j);
                        if ((entry != null) &&
                            (entry.getLabel() != null) &&
                            (entry.getLabel().contentEquals("default") == true)) {
                            result = entry.getUrl();
                            
                            break;
                        }
                    }
                }
                
                break;
            }
        }
        
        return result;
    }
    public boolean isEnabledFlag()
    {
        return isEnabled;
    }

    private List visibleApps = new ArrayList();
    /**
     * Rebuilds visibleApps from the catalogue: an app must carry the current country code in its
     * keys, unless the code is ALL, and must pass the model check for the current navi type.
     */
    public void refreshVisibleApps()
    {
        visibleApps.clear();

        int type = NaviTypeUtils.getNaviType();
        for (int i = 0; i < appList.size(); i++) {
            AppDetail detail = (AppDetail)appList.get(i);
            String countryCode = getCountryRegion();
            if (countryCode.equals("ALL") || detail.containsKey(countryCode)) {
                if (isInvalidModelApp(detail.getPackageName(), type)) {
                    visibleApps.add(detail);
                }
            }
        }
    }

    /**
     * True when packageName is among the region's compatible ids; missing region data or a null
     * package gives false.
     */
    public boolean isCompatibleWith(String packageName)
    {
        boolean result = false;
        String region = findRegionByCountry(countryRegion);
        if (region == null) {
            return result;
        }
        if (packageName == null) {
            return result;
        }

        CategoryData localItem = findLocalizeItem(region);
        if (localItem == null) {
            return result;
        }

        ArrayList labels = localItem.getLabels();
        if (labels == null) {
            return result;
        }

        for (int i = 0; i < labels.size(); i++) {
            if (((String)labels.get(i)).contentEquals(packageName)) {
                result = true;

                break;
            }
        }

        return result;
    }

    /**
     * Turns the catalogue icon path into a file name through RecommendFileUtil; null when the
     * package has no icon path.
     */
    public String getAppImagePath(String packageName)
    {
        String result = getAppImageName(packageName);
        if (result == null) {
            return null;
        }
        return RecommendFileUtil.getFileName(result);
    }

    /**
     * Collects the distinct category names of visible apps that are in the region's compatible
     * list, in first-seen order; apps whose category id has no name are skipped. The returned list
     * is the shared languageList.
     */
    public List getLanguageList()
    {
        refreshVisibleApps();
        List newList = languageList;
        newList.clear();
        for (int i = 0;i < visibleApps.size();i++) {
	        AppDetail detail = (AppDetail) visibleApps.get(i);
            if (detail == null) {
                continue;
            }
            if (detail.getPackageName() == null) {
                continue;
            }
            if (isCompatibleWith(detail.getPackageName())) {
                String labelId = detail.getVersion();
                String label = getCategoryName(labelId);
                if (label == null) {
                    continue;
                }
                boolean isFound = false;
                for (int j = 0;j < newList.size();j++) {
                    String oldLabel = (String) newList.get(j);
                    if (oldLabel.equals(label)) {
                        isFound = true;
                        
                        break;
                    }
                }
                if (isFound == false) {
                    newList.add(label);
                }
            }
        }
        
        return newList;
    }
    private List selectedApps = new ArrayList();

    /**
     * Rebuilds selectedApps: an app must carry the current country code, pass the filter for the
     * list mode and pass the model check; at most 120 are taken, then sortAppList moves the
     * region's listed ids to the end. Mode 3 also requires the category name to equal
     * categoryFilter and the app to be compatible.
     */
    public List refreshSelectedApps()
    {
        selectedApps.clear();
        int type = NaviTypeUtils.getNaviType();
        String region = getCountryRegion();
        int count = 0;
        for (int i = 0;i < appList.size();i++) {
            AppDetail detail = (AppDetail) appList.get(i);
            if (detail.containsKey(region) == false) {
                continue;
            }
            if (isListMode(2) == true) {
                if (isInSubAppList(detail) == false) {
                    continue;
                }
            }
            else if (isListMode(1) == true) {
                if (isInDrivingList(detail) == false) {
                    continue;
                }
            }
            else if (isListMode(3) == true) {
                String labelId = detail.getVersion();
                String label = getCategoryName(labelId);
                if (label == null) {
                    continue;
                }
                if ((categoryFilter.equals(label) == false) ||
                    (isInCompatibleList(detail) == false)) {
                    continue;
                }
            }
            if (isInvalidModelApp(detail.getPackageName(),type) == true) {
                if (count >= 120) {
                    break;
                }
                count++;
                selectedApps.add(detail);
            }
        }
        sortAppList(selectedApps);

        return selectedApps;
    }

    /**
     * Entries pairing a package id, held in url, with an on/off flag held in forceReload;
     * updateNewAppList adds entries with the flag on and disableNewApp turns it off.
     */
    List newAppList = new ArrayList();
    /**
     * Flag of the first entry with this package id; false when the package has no entry.
     */
    public boolean isNewAppEnabled(String packageName)
    {
        boolean result = false;
        for (int i = 0;i < newAppList.size();i++) {
        	PendingLoad load = (PendingLoad) newAppList.get(i);
            if ((load != null) &&
                (load.url.contentEquals(packageName) == true)) {
                result = load.forceReload;
                
                break;
            }
        }
        
        return result;
    }

    /**
     * Takes the catalogue apps that carry the current country code, up to 120 in document order,
     * and saves them through saveAppList before returning them.
     */
    public List loadAllApps()
    {
        String region = getCountryRegion();
        List list = new ArrayList();
        int count = 0;
        for (int i = 0;i < appList.size();i++) {
            AppDetail detail = (AppDetail) appList.get(i);
            if (detail.containsKey(region) == false) {
                continue;
            }
            if (count >= 120) {
                break;
            }
            count++;
            list.add(detail);
        }

        saveAppList(list);
        return list;
    }

    /**
     * Turns off the flag of the first entry with this package id, then writes the whole list back
     * even when nothing matched.
     */
    public void disableNewApp(String packageName)
    {
        for (int i = 0;i < newAppList.size();i++) {
        	PendingLoad load = (PendingLoad) newAppList.get(i);
            if ((load != null) &&
                (load.url.contentEquals(packageName) == true)) {
                load.forceReload = false;
                
                break;
            }
        }
        saveNewAppList();
    }

    /**
     * Thumbnail URL of the default localized text of the first entry with this package, the
     * DisplayAppName text from the catalogue; null when no entry matches.
     */
    public String getAppIconUrl(String packageName)
    {
        String result = null;
        for (int i = 0;i < appList.size();i++) {
            AppDetail detail = (AppDetail) appList.get(i);
            if (detail.getPackageName().contentEquals(packageName) == true) {
                RecommendItem item = detail.findDefaultLocalized();
                result = item.getThumbnailUrl();

                break;
            }
        }

        return result;
    }

    /**
     * Reads back what saveAppList wrote, choosing AAM1 keys for mode 1 and AAM2 for any other
     * stored mode; isDopPackage forces mode 1 as getAppListMode does. Each result holds only a
     * package name and invalid-model text.
     */
    public List loadSavedAppList()
    {
        SharedPreferences settings = AppRadiaoLauncherApp.getAppContext().getSharedPreferences("setting_infos", 0);
        List retList = new ArrayList();
        int type = AppRadiaoLauncherApp.isDopPackage() ? 1 : AppRadiaoLauncherApp.getAppContext().getSharedPreferences("jp.selvedex.mbg.appradio.AppRadioLauncher.AppListMode", 0).getInt("jp.selvedex.mbg.appradio.AppRadioLauncher.AppListMode", 0);

        if (type == 1) {
            int size = settings.getInt("applistSize_AAM1", 0);
            for (int i = 0;i < size;i++) {
                AppDetail detail = new AppDetail();
                detail.setPackageName(settings.getString("applistItem_AAM1" + i, null));
                detail.setCodesText(settings.getString("applistItem_launcherInvalidModelList_AAM1" + i, null));
                retList.add(detail);
            }
        } else {
            int size = settings.getInt("applistSize_AAM2", 0);
            for (int i = 0;i < size;i++) {
                AppDetail detail = new AppDetail();
                detail.setPackageName(settings.getString("applistItem_AAM2" + i, null));
                detail.setCodesText(settings.getString("applistItem_launcherInvalidModelList_AAM2" + i, null));
                retList.add(detail);
            }
        }
        return retList;
    }

    /**
     * Flattens every country group into one list of copies made through copyFrom, so callers can
     * change them without touching the live groups.
     */
    public List copyCountryList()
    {
        List result = new ArrayList();
        for (int i = 0;i < countryList.size();i++) {
            List items = ((AppGroup) countryList.get(i)).getApps();
            for (int j = 0;j < items.size();j++) {
                AppInfo info = new AppInfo();
                AppInfo oldInfo = (AppInfo) items.get(j);
                info.copyFrom(oldInfo);
                result.add(info);
            }
        }

        return result;
    }

	/**
	 * Stores the key that parseAppXml compares with its server argument, under keyLock.
	 */
	public void setServerKey(String commitdate) {
        synchronized(keyLock) {
            serverKey = commitdate;
        }
	}

	public boolean isProcessed() {
		return isProcessed;
	}

	/**
	 * Swaps the parsed pending lists into the live ones under the instance lock, the same lock
	 * parseAppXml holds, so a parse in progress is never copied half-done. The pending lists keep
	 * their contents until the next parse clears them.
	 */
	public void applyPendingLists() {
        synchronized(this) {
            countryList.clear();
            countryList.addAll(countryGroups);

            appList.clear();
            appList.addAll(pendingApps);

            subApps.clear();
            subApps.addAll(pendingSubApps);

            localizeItems.clear();
            localizeItems.addAll(pendingLocalizeItems);

            categories.clear();
            categories.addAll(pendingCategories);
        }
    }

	public boolean isOverrideEnabled() {
		return isOverride;
	}

    public CompletionCallback getListener() {
        return listener;
    }

    /**
     * Runs only in the launcher process and only when no fetch is marked as updating. It picks the
     * base URL, preferring serverBaseUrl and otherwise a built-in address chosen by isDopPackage,
     * then requests the catalogue file through imageLoader with a CacheWriteCallback.
     */
    public void fetchAppListFromServer() {
        if (AppRadiaoLauncherApp.isLauncherProcess()) {
            synchronized (fileLock) {
                if(isUpdating) {
                    return;
                }else{
                    isUpdating = true;
                }
            }
        Context context = AppRadiaoLauncherApp.getAppContext();
            if(context == null){
                return;
            }
            if (serverBaseUrl != null) {
                setBaseUrl(serverBaseUrl);
            } else if (AppRadiaoLauncherApp.isDopPackage()) {
                setBaseUrl("https://files.example/feeds/LinkwithAutomaker/AdditionalFileServer/Android/");
            } else {
                setBaseUrl("https://files.example/feeds/AppRadio2/AdditionalFileServer/Android/");
            }
            String url = getImageBaseUrl();
            imageLoader.loadStreamAsync(context, url, new CacheWriteCallback(this, context));
        }
    }

    /**
     * Reads the server key under keyLock so a concurrent setServerKey is seen whole.
     */
    public String getServerKey() {
    	String result;
        synchronized(keyLock) {
        	result = serverKey;
        }
        return result;
    }

    /**
     * Loads the stored new-app list once, then merges in the current region's new-app ids; a
     * missing region, localize item or id list leaves the loaded list as it is.
     */
    public void refreshNewAppList() {
        loadNewAppListFromPrefs();
        String region = findRegionByCountry(countryRegion);
        if (region == null) {
            return;
        }
        CategoryData item = findLocalizeItem(region);
        if (item == null) {
            return;
        }
        ArrayList extras = item.getExtras();
        if (extras == null) {
            return;
        }
        updateNewAppList(extras);
    }

    /**
     * Writes newAppList as id:flag pairs each followed by a comma. Example: entries [a on, b off]
     * become a:1,b:0, which loadNewAppListFromPrefs reads back.
     */
    public void saveNewAppList() {
        synchronized(this) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < newAppList.size(); i++) {
                PendingLoad load = (PendingLoad)newAppList.get(i);
                builder.append(load.url);
                builder.append(":");
                builder.append(load.forceReload ? 1 : 0);
                builder.append(",");
            }
            String str = builder.toString();
            RecommendFileUtil.saveNewApp(str);
            ExtScreenLog.debug("saveNewAppList value:" + str);
        }
    }

    /**
     * Parses the text written by saveNewAppList once per instance; isLoaded is set before reading,
     * so an empty or failed read is not retried. split drops the trailing empty piece left by the
     * final comma, and each piece's text after the colon is 1 for on.
     */
    public void loadNewAppListFromPrefs() {
        if (isLoaded) {
            return;
        }
        synchronized(this) {
            isLoaded = true;
            newAppList.clear();

            String temp = RecommendFileUtil.getNewApp();
            if ((temp == null) || (temp.trim().length() == 0)) {
                return;
            }
            temp = temp.trim();

            String[] items = temp.split(",");
            for (int i = 0; i < items.length; i++) {
                String[] subItems = items[i].split(":");
                PendingLoad load = new PendingLoad(this, subItems[0], Integer.parseInt(subItems[1]) == 1 ? true : false);
                newAppList.add(load);
            }
            ExtScreenLog.debug("loadNewAppList temp:" + temp);
        }
    }
    
    /**
     * isDopPackage always yields mode 1. Otherwise a cached non-zero mode is returned, or the
     * stored mode is read, cached and returned, with 0 when nothing is stored.
     */
    public int getAppListMode() {
    	int result;
        synchronized(modeLock) {
            if (AppRadiaoLauncherApp.isDopPackage())
            {
                return 1;
            }
            if (appListMode != 0) {
                result = appListMode;
            } else {
                int type = AppRadiaoLauncherApp.getAppContext().getSharedPreferences("jp.selvedex.mbg.appradio.AppRadioLauncher.AppListMode", 0).getInt("jp.selvedex.mbg.appradio.AppRadioLauncher.AppListMode", 0);
                appListMode = type;
                result = appListMode;
            }
        }
        return result;
    }

	/**
	 * Reads the flag setAppListMode writes, telling a chosen mode apart from the stored default of
	 * 0.
	 */
	public boolean isAppListModeSet() {
		return AppRadiaoLauncherApp.getAppContext().getSharedPreferences("jp.selvedex.mbg.appradio.AppRadioLauncher.AppListMode", 0).getBoolean("jp.selvedex.mbg.appradio.AppRadioLauncher.AppListModeSet", false);
	}
}
