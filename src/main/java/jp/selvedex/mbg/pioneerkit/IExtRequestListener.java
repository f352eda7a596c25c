/*
 * Callback interface whose single method receives information as a raw byte array.
 */
package jp.selvedex.mbg.pioneerkit;

public interface IExtRequestListener {

	/**
	 * スマホの動作に依存する情報を提供する
	 * @param data
	 */
	public void onReceiveInfo(byte[] data);
}
