/*
 * Callbacks CommEventHandler makes, one for each connection state it dispatches.
 */
package jp.selvedex.mbg.appradio.AppRadioService.bluetooth;

public interface ConnectionListener {
	public void handleReset();
	
	public void handleAccept();
	
	public void handleConnecting();
	
	public void handleConnected();
	
	public void handleException();
}
