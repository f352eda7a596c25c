/*
 * Callback interface for raw byte data; ExtDeviceServiceIF accepts these listeners but never
 * stores them.
 */
package jp.selvedex.mbg.pioneerkit;

public interface IExtLocMailDataListener {

	/**
	 * ナビ地図編集情報を通知する
	 */
	public void onReceiveLocMailData(byte[] data);
}
