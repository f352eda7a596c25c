/*
 * Persists the user's chosen launcher entries as one comma-joined string in SharedPreferences,
 * turns that string back into display labels, and keeps a separate first-start flag. Built-in tile
 * names such as Maps or Calendar are stored as they are. savePackageNames turns any other entry,
 * which is an app label, into its package name by scanning the installed-app list. getPackageNames
 * does the reverse, so a stored entry still resolves after an app's label changes. The app list
 * comes from MainActivity.mApks when that is set, otherwise from a fresh AppInfoHolder, and is
 * held in the shared static mApks, which lookups overwrite.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.apps.AppInfoHolder;
import jp.selvedex.mbg.appradio.AppRadioLauncher.apps.AppEntry;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

public class AppManager
{
	public static final String APP_NAME_MAP = "Maps";
	public static final String APP_NAME_PHOTO = "Photos";
	public static final String APP_NAME_CONTACTS = "Contacts";
    public static final String APP_NAME_CALENDAR = "Calendar";
    /**
     * Shared app-entry list that the save, load and lookup methods reassign; nothing clears it, so
     * it holds whichever list the latest call loaded.
     */
    private static List<AppEntry> mApks ;
    private static AppInfoHolder mContentFilter ;
    public static final String APP_NAME_RECOMMAND = "Compatible Apps";

	public static final String PERFERENCES_FILENAME = "PackageNames";
	public static final String PERFERENCES_KAY = "packagesKey";
	public static final String PACKAGE_NAME_SEPAR = ",";



    /**
     * The first-start flag lives in its own preferences file, apart from PackageNames, so
     * clearPackageNames leaves it untouched.
     */
    public static final String FIRST_TIME_FLAG="FirstTimeFlag";
    public static final String FIRST_FLAG="FirstFlag";
	/* 首次启动快速启动页面 */
	public static boolean mIsFirstStartApp = true;
    public ArrayList<CharSequence> appList = new ArrayList<CharSequence>();

	public static boolean isFirstStartAppRadio(Context context){
		SharedPreferences sf = context.getSharedPreferences(FIRST_TIME_FLAG, 0);
		// Defaults to true when the flag was never written, so a fresh install reports a first
		// start until setFirstTimeFlag stores false.
		return sf.getBoolean(FIRST_FLAG, true);
	}

	public static void setFirstTimeFlag(Context context,boolean isFirstTime){
		SharedPreferences perferences=context.getSharedPreferences(
                FIRST_TIME_FLAG, 0);
		SharedPreferences.Editor editor=perferences.edit();
		editor.putBoolean(FIRST_FLAG, isFirstTime);
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        editor.apply();
	}
	public static void clearPackageNames(Context context){
		SharedPreferences perferences= context.getSharedPreferences(PERFERENCES_FILENAME, 0);
		SharedPreferences.Editor editor=perferences.edit();
		// Removes every key in the PackageNames file, so getPackageNames then returns null until
		// the next save.
		editor.clear();
        editor.apply();
	}
	public static void savePackageNames(Context context,List<CharSequence> packageNames){
		SharedPreferences perferences=context.getSharedPreferences(
				PERFERENCES_FILENAME, 0);
		SharedPreferences.Editor editor=perferences.edit();

		// A null list stores the empty string, which getPackageNames reads back as null.
		String text = "";
		if(packageNames!=null){
			StringBuilder titleText = new StringBuilder();
			for(CharSequence name:packageNames){
				// Built-in names are kept verbatim, and each entry is followed by the separator,
				// so [Maps, Calendar] is saved as "Maps,Calendar," with a trailing comma.
				if(name.equals(APP_NAME_MAP) || name.equals(APP_NAME_PHOTO) || name.equals(APP_NAME_RECOMMAND)) {
					titleText.append(name);
					titleText.append(PACKAGE_NAME_SEPAR);
				} else if(name.equals(APP_NAME_CONTACTS)) {
                    titleText.append(name);
                    titleText.append(PACKAGE_NAME_SEPAR);
                }else if(name.equals(APP_NAME_CALENDAR)) {
                    titleText.append(name);
                    titleText.append(PACKAGE_NAME_SEPAR);
                } else {
                    mApks = MainActivity.mApks;
                    if (mApks == null) {
                        mContentFilter = new AppInfoHolder();
                        mApks = mContentFilter.getAppList(context);
                    }
					String packageName = null;
                    // Checks every app and keeps the last one whose label equals the name, so when
                    // two apps share a label the later entry in the list wins.
                    for (int index = 0, len = mApks.size(); index < len; index++) {
                        final AppEntry apk = mApks.get(index);
                        final PackageManager manager = context.getPackageManager();
                        final PackageInfo packageInfo = apk.packageInfo;
                        CharSequence title = manager.getApplicationLabel(packageInfo.applicationInfo);
						if (title.equals(name)) {
							packageName = packageInfo.packageName;
						}
					}
					titleText.append(packageName);
					titleText.append(PACKAGE_NAME_SEPAR);
				}
			}
			text = titleText.toString();
		}
		ExtScreenHelper.ExtLog_Debug("xyz,perferences.save text: " + text);
		
		editor.putString(PERFERENCES_KAY, text);
        editor.apply();
	}
	/**
	 * 从SharedPreferences获取程序名称的列表
	 * @return 程序名称组成的数组
	 */
	public static String[] getPackageNames(Context context){
		SharedPreferences perferences=context.getSharedPreferences(
				PERFERENCES_FILENAME, 0);
		// The null default tells a never-saved list apart from a saved one.
		String text= perferences.getString(PERFERENCES_KAY, null);
		ExtScreenHelper.ExtLog_Debug("xyz,perferences.text=" + text);
		String[] names = null;
		if (text != null && text.trim().length() > 0) {
			// split drops trailing empty strings, so the trailing comma written by
			// savePackageNames adds no entry: "Maps,x.y," gives [Maps, x.y].
			names = text.trim().split(PACKAGE_NAME_SEPAR);
		}
		if (names == null) {
			return null;
		}
		
        List<CharSequence> labels = new ArrayList();
		for (int di = 0; di < names.length; di++) {
			if (names[di].equals(APP_NAME_MAP) || names[di].equals(APP_NAME_PHOTO)
					|| names[di].equals(APP_NAME_RECOMMAND) || names[di].equals(APP_NAME_CONTACTS)
                    || names[di].equals(APP_NAME_CALENDAR)) {
				// Built-in tile names pass through unchanged, since they were never converted to
				// package names.
				labels.add(names[di]);
			} else {
                mApks = MainActivity.mApks;
                if (mApks == null) {
                    mContentFilter = new AppInfoHolder();
                    mApks = mContentFilter.getAppList(context);
                }
                PackageInfo packageInfo = null;
                // An entry matches an app by package name or, for values still stored as labels,
                // by label. Every matching app adds its current label, and an entry that matches
                // no installed app adds nothing, so the result can be shorter or longer than the
                // stored list.
                for (int index = 0, len = mApks.size(); index < len; index++) {
                    final AppEntry apk = mApks.get(index);
                    final PackageManager manager = context.getPackageManager();
                    packageInfo = apk.packageInfo;
                    if (packageInfo != null) {
                        final String title = manager.getApplicationLabel(packageInfo.applicationInfo).toString();
                        if (packageInfo.packageName.equals(names[di]) || ((title != null) && title.contentEquals(names[di]))) {
                            labels.add(title);
                        }
	                }
                }
			}
		}

        // The cast holds because only Strings are added to labels.
        String labelArray[] = new String[labels.size()];
        for (int i = 0; i < labels.size(); i++) {
            labelArray[i] = (String) labels.get(i);
        }
        return labelArray;

	}

	//program name --> package info
	public static PackageInfo getPackageInfoByLabel(Context context, String label) {
		final PackageInfo packageInfo = new PackageInfo();
		// Always reloads the list from AppInfoHolder, ignoring MainActivity.mApks. It returns the
		// first app whose label equals label, or null when none does.
		mContentFilter = new AppInfoHolder();
		mApks = mContentFilter.getAppList(context);
        for (int index = 0; index < mApks.size(); index++) {
            final AppEntry apk = mApks.get(index);
            final PackageManager manager = context.getPackageManager();
            CharSequence title = manager.getApplicationLabel(apk.packageInfo.applicationInfo);
            if (title.equals(label)) {
	            return apk.packageInfo;
            }
        }
		return null;
	}

	public static PackageInfo getPackageInfoByPackageName(Context context, String packageName) {
		// Always reloads the list from AppInfoHolder and returns the first entry with an equal
		// package name, or null when no installed app has that name.
		mContentFilter = new AppInfoHolder();
        mApks = mContentFilter.getAppList(context);
        for (int index = 0; index < mApks.size(); index++) {
            final AppEntry apk = mApks.get(index);
            if (apk.packageInfo.packageName.equals(packageName)) {
            	return apk.packageInfo;
            }
        }
        return null;
	}
}
