/*
 * Sends the package name that the owner stub maps to a status index through the accessory
 * controller; an unmapped index (null package) is reported as a null name with index 65535.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class AppNameTask implements Runnable {
	final AAM2ServiceStub owner;

	private final int index;

	AppNameTask(AAM2ServiceStub notifyExtStub, int index) {
		owner = notifyExtStub;
		this.index = index;
	}

	@Override
	public void run() {
		String packageName = owner.findPackageByStatus(index);

		if (packageName != null)
			AccessoryPhoneController.getInstance().sendPackageName(
					packageName, index);
		else
			AccessoryPhoneController.getInstance().sendPackageName(null,
					65535);

	}
}
