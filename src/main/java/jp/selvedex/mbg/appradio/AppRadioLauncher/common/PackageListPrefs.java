/*
 * Returns the comma-separated packagesKey value from the MyPerFiles preferences as an array, or
 * null when it is unset or blank; only outer whitespace is trimmed, so "a, b" gives "a" and " b".
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.common;

import android.content.Context;

public class PackageListPrefs {
	
	public static String[] getPackagesList(final Context context) {
		final String packages = context.getSharedPreferences("MyPerFiles", 0).getString("packagesKey", null);
	    return ((packages != null) && (packages.trim().length() > 0)) ? packages.trim().split(",") : null;
	}
}
