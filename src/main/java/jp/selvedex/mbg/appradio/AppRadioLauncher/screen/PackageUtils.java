/*
 * Maps between app labels and package names over the app list from AppInfoHolder, and stores a
 * chosen list of apps in the PackageNames preferences as one comma-joined string. The five names
 * Maps, Photos, Compatible Apps, Contacts and Calendar are stored and loaded unchanged. Any other
 * entry is saved as the package name whose label matches it, and loaded back as that package's
 * label. Lookups reuse MainActivity.mApks when it is set and otherwise rescan, leaving the list in
 * the shared static packageList.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.apps.AppEntry;
import jp.selvedex.mbg.appradio.AppRadioLauncher.apps.AppInfoHolder;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class PackageUtils {
    /**
     * Shared by every static method, and each lookup overwrites it with the list it is about to
     * walk.
     */
    private static List packageList;
    private static AppInfoHolder packageScanner;
    public static boolean enabled = true;
    
    /**
     * Rescans the installed apps on every call and returns the first entry whose package name
     * equals lable, or null if none does.
     */
    public static PackageInfo findPackageByName(Context context, String lable) {
        int packageLength;
        PackageInfo pkgInfo;
    	packageScanner = new AppInfoHolder();
    	packageList = packageScanner.getAppList(context);
    	packageLength = packageList.size();
       
    	for (int i = 0;i<packageLength;i++){
    		pkgInfo = ((AppEntry) packageList.get(i)).packageInfo;
    		if (pkgInfo.packageName.equals(lable)){
    			return pkgInfo;
    		}
    	}

    	return null;
    }
    
    /**
     * Works like findPackageByName but compares each app's PackageManager label with label, so
     * when two apps share a label the first one wins.
     */
    public static PackageInfo findPackageByLabel(Context context, String label) {
        int packageLength;
        PackageInfo pkgInfo;
        new PackageInfo();
    	packageScanner = new AppInfoHolder();
    	packageList = packageScanner.getAppList(context);
    	packageLength = packageList.size();
       
    	for (int i = 0;i<packageLength;i++){
    		pkgInfo = ((AppEntry) packageList.get(i)).packageInfo;
    		CharSequence applabel = context.getPackageManager().getApplicationLabel(pkgInfo.applicationInfo);
    		
    		if (applabel.equals(label)){
    			return pkgInfo;
    		}
    	}
    	return null;
    }
 
    public static void clearPreferences(Context context) {
		SharedPreferences perferences = context.getSharedPreferences("PackageNames", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = perferences.edit();
		editor.clear();
		editor.apply();
    }
    
    /**
     * A null list stores an empty string. For example, {"Maps", "Notes"}, where the app labelled
     * Notes has package a.b.notes, is stored as "Maps,a.b.notes," with a trailing comma.
     */
    public static void savePackageNames(Context context, List list) {
    	SharedPreferences perferences = context.getSharedPreferences("PackageNames", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = perferences.edit();
		String text = "";
		if (list != null) {
			StringBuilder builder = new StringBuilder();
			for (Object object : list)
			{
				CharSequence name = (CharSequence)object;
				if (name.equals("Maps")
				  ||name.equals("Photos")
				  ||name.equals("Compatible Apps")
				  ||name.equals("Contacts")
				  ||name.equals("Calendar")) {
					builder.append(name).append(",");
				} else {
					if (MainActivity.mApks == null)
					{
						packageScanner = new AppInfoHolder();
						packageList = packageScanner.getAppList(context);
					}
					else
					{
						packageList = MainActivity.mApks;
					}
					PackageInfo pkgInfo;
					String pkgName = null;
					int packageLength = packageList.size();
					// The loop does not stop at a match, so when several apps share the label the
					// last one's package name is kept. With no match, pkgName stays null and
					// StringBuilder appends the text null.
					for (int i = 0;i<packageLength;i++){
						pkgInfo = ((AppEntry) packageList.get(i)).packageInfo;
						CharSequence pkgLabel = context.getPackageManager().getApplicationLabel(pkgInfo.applicationInfo);
						if (pkgLabel.equals(name))
						{
							pkgName = pkgInfo.packageName;
						}
					}
					builder.append(pkgName).append(",");
				}
			}
			text = builder.toString();
		}
		ExtScreenLog.debug("xyz,perferences.save text: " + text);
		editor.putString("packagesKey", text);
		editor.apply();
    }
    
    /**
     * Returns null when nothing, or only whitespace, is stored.
     */
    public static String[] loadPackageNames(Context context) {
    	SharedPreferences perferences = context.getSharedPreferences("PackageNames", Context.MODE_PRIVATE);
    	String text = perferences.getString("packagesKey", null);
    	ExtScreenLog.debug("xyz,perferences.text=" + text);
    	String [] array = null;
    	List<String> nameList;
    	if (text!= null && text.trim().length() > 0){
    		// String.split drops trailing empty strings, so the trailing comma from
    		// savePackageNames adds no empty item: "Maps,a.b.notes," gives two.
    		array = text.trim().split(",");
    	}
    	if (array != null) {
    		nameList = new ArrayList<String>();
    		for (int i = 0; i<array.length; i++) {
    			if (array[i].equals("Maps")
					  ||array[i].equals("Photos")
					  ||array[i].equals("Compatible Apps")
					  ||array[i].equals("Contacts")
					  ||array[i].equals("Calendar")) {
    				nameList.add(array[i]);
    			} else {
    				if (MainActivity.mApks == null)
    				{
    					packageScanner = new AppInfoHolder();
    					packageList = packageScanner.getAppList(context);
    				}
    				else
    				{
    					packageList = MainActivity.mApks;
    				}
    				PackageInfo pkgInfo;
    				
    				int packageLength = packageList.size();
    				for (int j = 0;j<packageLength;j++){
    					pkgInfo = ((AppEntry) packageList.get(j)).packageInfo;
    					if (pkgInfo != null)
						{
    						String pkgLabel = context.getPackageManager().getApplicationLabel(pkgInfo.applicationInfo).toString();
    						String name = array[i];
    						// An entry matches by package name or by label, and every matching app
    						// adds its label, so one stored entry can yield zero, one or several
    						// names.
    						if (pkgInfo.packageName.equals(name)
        							|| (pkgLabel != null && pkgLabel.contentEquals(name)))
        					{
    							name = pkgLabel;
        						nameList.add(name);
        					}
						}
    				}
    			}
    		}
    		array = new String[nameList.size()];
    		for (int i=0; i<nameList.size(); i++){
    			array[i] = nameList.get(i);
    		}
    	}
    	return array;
    }
}
