/*
 * Forwards typed track info bytes to the accessory controller; a type 2 message also stops the
 * owner's track error check.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class MessageTask implements Runnable {
	final AAM2ServiceStub owner;

	private final byte type;
	private final byte[] data;

	MessageTask(AAM2ServiceStub notifyExtStub, byte t, byte[] response) {
		owner = notifyExtStub;
		type = t;
		data = response;
	}

	@Override
	public void run() {

		// type 6 (elapsed time) is only sent while the head unit requests elapsed time
		if (type != 6
				|| AccessoryPhoneController.getInstance().isElapsedTimeRequest()) {
			// The stop comes before the send, so the check is already halted when the type 2 info
			// goes out.
			if (type == 2) {
				owner.stopTrackErrorCheck();
			}

			AccessoryPhoneController.getInstance().sendTrackInfo(type, data);
		}
	}
}
