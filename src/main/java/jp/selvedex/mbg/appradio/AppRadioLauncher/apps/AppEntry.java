package jp.selvedex.mbg.appradio.AppRadioLauncher.apps;

import android.content.pm.PackageInfo;

/**
 * One installed app that can be launched, as AppInfoHolder lists it.
 */
public class AppEntry {

	public PackageInfo packageInfo;

	public AppEntry(PackageInfo packageInfo) {
		this.packageInfo = packageInfo;
	}
}
