package jp.selvedex.mbg.pioneerkit;

/**
 * curr and prev in onReceiveVRReply are raw ints, with no values defined here.
 */
public interface IExtVRStateListener {

	/**
	 * 車側で発生した終了指示通知の受信
	 */
	public void onReceiveVRTerminate();

	/**
	 * VR状態が切替わった通知
	 * @param enable   true:ON false:OFF
	 */
	public void onReceiveVRStateInfo(boolean enable);

	/**
	 * VR自動復帰結果通知
	 * @param	curr
	 * @param	prev
	 */
	public void onReceiveVRReply(int curr, int prev);
}
