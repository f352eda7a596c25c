/*
 * Sends the image data acquisition start reply with the captured state, 2 as second argument and 0
 * as third; DisconnectStateTask sends the same reply with 4.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class ConnectionStateTask implements Runnable {
	final ExtBaseService owner;
	private final int state;
	ConnectionStateTask(ExtBaseService ext, int state) {
		owner = ext;
		this.state = state;
	}
	
	@Override
	public void run() {
		AccessoryPhoneController.getInstance().sendAppImageDataAcquisitionStartReply(state, 2, 0);
	}
}
