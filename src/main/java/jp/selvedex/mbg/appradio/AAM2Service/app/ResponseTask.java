/*
 * Sends the response bytes as track info type 1, then stops and starts the owner's track error
 * check, in that order.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class ResponseTask implements Runnable {
	final AAM2ServiceStub owner;

	private final byte[] data;

	ResponseTask(AAM2ServiceStub notifyExtStub, byte[] response) {
		owner = notifyExtStub;
		data = response;
	}

	@Override
	public void run() {
        AccessoryPhoneController.getInstance().sendTrackInfo(
                (byte) 0x01, data);
    	owner.stopTrackErrorCheck();
    	owner.startTrackErrorCheck();
	}

}
