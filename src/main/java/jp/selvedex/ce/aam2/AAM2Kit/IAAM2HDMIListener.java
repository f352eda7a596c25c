package jp.selvedex.ce.aam2.AAM2Kit;

/**
 * The app implements this to receive the unit's HDMI state as one boolean.
 */
public interface IAAM2HDMIListener {
	/**
	 * 本体のHDMI状態の通知を受ける
	 * 
	 * @param control True or False
	 */
	public void onAAM2ReceiveHDMIInfo(boolean control);
}
