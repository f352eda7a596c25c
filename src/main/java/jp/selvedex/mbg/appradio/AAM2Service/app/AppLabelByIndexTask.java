/*
 * Resolves the user-visible label of the package the owner stub maps to a status index, then sends
 * that label with the index through the accessory controller singleton.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class AppLabelByIndexTask implements Runnable {
	final AAM2ServiceStub owner;

	private final int index;
	private final PackageManager packageManager;

	AppLabelByIndexTask(AAM2ServiceStub notifyExtStub, int index,
			PackageManager packageManager) {
		owner = notifyExtStub;
		this.index = index;
		this.packageManager = packageManager;
	}

	@Override
	public void run() {
		ApplicationInfo appInfo = null;
		String appName = null;
		String packageName = owner.findPackageByStatus(index);
		try {
			/** get app label */
			if (null != packageManager && null != packageName) {
				appInfo = packageManager.getApplicationInfo(packageName, 0);
				if (appInfo != null)
					appName = packageManager.getApplicationLabel(appInfo)
							.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A null label covers four cases: a null package manager, a null package, an uninstalled
		// package and a null ApplicationInfo. Each of them replies with a null name and index
		// 65535 instead of the requested index.
		if (appName != null)
			AccessoryPhoneController.getInstance().sendAppName(appName,
					index);
		else
			AccessoryPhoneController.getInstance().sendAppName(null,
					65535);
	}
}
