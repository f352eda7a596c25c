package jp.selvedex.mbg.appradio.AppRadioLauncher.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps that have a launcher entry, one AppEntry per package, in the package
 * manager's order. The launcher itself is left out.
 */
public class AppInfoHolder {

	public List<AppEntry> getAppList(Context context) {
		PackageManager manager = context.getPackageManager();
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> activities = manager.queryIntentActivities(launcherIntent, 0);
		List<String> seen = new ArrayList<String>();
		List<AppEntry> apps = new ArrayList<AppEntry>();
		for (ResolveInfo info : activities) {
			String packageName = info.activityInfo.packageName;
			if (packageName.equals(context.getPackageName()) || seen.contains(packageName)) {
				continue;
			}
			seen.add(packageName);
			try {
				PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
				apps.add(new AppEntry(packageInfo));
			} catch (PackageManager.NameNotFoundException e) {
				// removed meanwhile
			}
		}
		return apps;
	}
}
