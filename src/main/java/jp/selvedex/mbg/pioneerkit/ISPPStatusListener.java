/*
 * Callback interface with one method per SPP connection state, registered through
 * ExtDeviceServiceIF.registerSPPListener.
 */
package jp.selvedex.mbg.pioneerkit;

public interface ISPPStatusListener {

	/**
	 * 接続状態に変更があった場合にコールされる
	 */
	public void handleAccept();
	public void handleConnected();
	public void handleConnecting();
	public void handleException();
	/**
	 * 無接続
	 */
	public void handleReset(); // 無接続
}
