/*
 * Gets the owner stub's status index for a package, then sends the package's label with that index
 * through the accessory controller.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class AppLabelTask implements Runnable {
	final AAM2ServiceStub owner;

	private final String packageName;
	private final PackageManager packageManager;

	AppLabelTask(AAM2ServiceStub notifyExtStub, String packageName,
			PackageManager packageManager) {
		owner = notifyExtStub;
		this.packageName = packageName;
		this.packageManager = packageManager;
	}

	@Override
	public void run() {
		int index = owner.getOrAddAppStatus(packageName);

		ApplicationInfo appInfo = null;
		String appName = null;
		try {
			/** get app label */
			if (null != packageManager) {
				appInfo = packageManager.getApplicationInfo(packageName, 0);
				appName = packageManager.getApplicationLabel(appInfo)
						.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Nothing is sent when the package manager is null, the package is not installed, or the
		// index is zero or negative. Unlike the by-index task, there is no fallback reply.
		if (appName != null && index > 0) {
			AccessoryPhoneController.getInstance().sendAppName(appName,
					index);
		}

	}
}
