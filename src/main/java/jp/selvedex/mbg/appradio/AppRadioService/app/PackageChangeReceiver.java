/*
 * Receiver that recounts the listed apps on each broadcast and sends an AppsChanged broadcast only
 * when the count differs from the last one seen.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.apps.AppInfoHolder;

public class PackageChangeReceiver extends BroadcastReceiver {
	/**
	 * Starts at -1 so the first broadcast always reports, even with zero apps; static so it lasts
	 * across receiver instances.
	 */
	private static int lastAppCount = -1;

	// Broadcasts an app-change notice whenever the number of listed apps changes.
	@Override
	public void onReceive(Context context, Intent intent) {
		List apps = (new AppInfoHolder()).getAppList(context);
		// A null list counts as zero apps.
		if(null == apps) {
			if(0 != lastAppCount)
			{
				Intent	req = new Intent();
				req.setAction("com.pset.extscreenevent.app.AppsChanged");
				context.sendBroadcast(req);
				lastAppCount = 0;
			}
		}
		else if(lastAppCount != apps.size())
		{
			Intent	req = new Intent();
			req.setAction("com.pset.extscreenevent.app.AppsChanged");
			context.sendBroadcast(req);
			lastAppCount = apps.size();
		}
	}
}
