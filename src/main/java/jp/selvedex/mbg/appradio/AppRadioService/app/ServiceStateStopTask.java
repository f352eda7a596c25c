/*
 * Runnable paired with the start task: it sends the same acquisition start reply with the stored
 * state, but with 4 in place of 2, followed by 0.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;

class ServiceStateStopTask implements Runnable {
	final ExtBaseService service;
	  private final int state; 
	  
	  ServiceStateStopTask(ExtBaseService connectionState, int state)
	  {
	    this.service = connectionState;
	    this.state = state;
	  }

	@Override
	public void run() {
	    AppRadioSession.getInstance().sendAppImageDataAcquisitionStartReply(this.state, 4, 0);
	}
}
