/*
 * Broadcasts the AppsChanged action when a package event changes the number of apps that
 * AppInfoHolder lists, and sends nothing when the count is unchanged.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.apps.AppInfoHolder;

/**
 * Receive package changed info to notify apps
 * 
 */
public class PackageChangeReceiver extends BroadcastReceiver {
	/**
	 * Static, so the last count persists across receiver instances; the initial -1 makes the first
	 * event always broadcast. A null list counts as 0, so a second null list in a row sends
	 * nothing.
	 */
	private static int lastCount = -1;
	@Override
	public void onReceive(Context context, Intent intent) {
		AppInfoHolder appInfo = new AppInfoHolder();
		List listPackageInfo = appInfo.getAppList(context);
		if (listPackageInfo == null) {
			if (lastCount != 0) {
				Intent packageChangeIntent = new Intent();
				packageChangeIntent
						.setAction("com.pset.extscreenevent.app.AppsChanged");
				context.sendBroadcast(packageChangeIntent);
				lastCount = 0;
			}
		} else if (lastCount != listPackageInfo.size()) {
			Intent packageChangeIntent = new Intent();
			packageChangeIntent.setAction("com.pset.extscreenevent.app.AppsChanged");
			context.sendBroadcast(packageChangeIntent);
			lastCount = listPackageInfo.size();
		}
	}
}
