/*
 * Sends the image data acquisition start reply with the captured state, 4 as second argument and 0
 * as third, the same call ConnectionStateTask makes with 2.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;

class DisconnectStateTask implements Runnable {
	final ExtBaseService owner;
	private final int state;
	DisconnectStateTask(ExtBaseService ext, int state) {
		owner = ext;
		this.state = state;
	}
	
	@Override
	public void run() {
		AccessoryPhoneController.getInstance().sendAppImageDataAcquisitionStartReply(state, 4, 0);
	}
}
