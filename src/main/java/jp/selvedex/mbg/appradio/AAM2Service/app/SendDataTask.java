/*
 * Hands a raw byte packet, captured at construction, to the accessory controller for sending.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class SendDataTask implements Runnable {
	final AAM2ServiceStub owner;

	private final byte[] data;

	SendDataTask(AAM2ServiceStub notifyExtStub, byte[] sendData) {
		owner = notifyExtStub;
		data = sendData;
	}

	@Override
	public void run() {
		AccessoryPhoneController.getInstance().sendRawPacket(data);
	}
}
