/*
 * Sets the accessory controller's location-need flag to the boolean captured at construction.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class SetFlagTask implements Runnable {
	final AAM2ServiceStub owner;
	private final boolean flag;

	SetFlagTask(AAM2ServiceStub notifyExtStub, boolean updateAppFlag) {
		owner = notifyExtStub;
		flag = updateAppFlag;
	}

	@Override
	public void run() {
		AccessoryPhoneController.getInstance().setLocationNeed(flag);
	}
}
