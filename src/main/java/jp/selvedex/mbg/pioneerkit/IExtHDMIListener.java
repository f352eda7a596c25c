/*
 * Callback interface whose single method receives whether HDMI is enabled.
 */
package jp.selvedex.mbg.pioneerkit;

public interface IExtHDMIListener {

	/**
	 * HDMI状態を通知する</br>
	 * @param enable
	 */
	public void onReceiveHDMIInfo(boolean enable);
}
