/*
 * Runnable that, when run, has the session send an image-data acquisition start reply with the
 * stored state and the fixed values 2 and 0.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class ServiceStateStartTask implements Runnable {
	final ExtBaseService service;
	private final int state;
	
	ServiceStateStartTask(ExtBaseService connectionState, int state) {  
		this.service = connectionState;
		this.state = state;
	}
	
	@Override
	public void run() {
		AppRadioSession.getInstance().sendAppImageDataAcquisitionStartReply(state,
				2, 0);
	}
}
