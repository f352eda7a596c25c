/*
 * Callbacks for SPP connection state changes: accept, connecting, connected, reset and exception.
 */
package jp.selvedex.ce.aam2.AAM2Kit;

public interface IAAM2SPPStatusListener {
	public void AAM2handleAccept();
    public void AAM2handleConnecting();
    public void AAM2handleConnected();
    public void AAM2handleReset();
    public void AAM2handleException();
    
}
