/*
 * Runnable that sends a message with what 0 to the manager's retryHandler each time it runs.
 */
package jp.selvedex.mbg.appradio.common;

class PostMessageRunnable implements Runnable
{
	final VoiceRecognitionManager owner;
	PostMessageRunnable(VoiceRecognitionManager owner) {
		this.owner = owner;
	}
	public void run() {
    	owner.retryHandler.obtainMessage(0).sendToTarget();
	}


}
