package jp.selvedex.ce.aam2.AAM2Kit;

/**
 * Three callbacks: the VR result as a command and parameter, the connection state, and cancel.
 */
public interface IAAM2VRStateListener {

	/**
	 * Active Mediaアプリの音声認識結果を返すコールバック
	 * 
	 * @param cmd VR Command
	 * @param para パラメータ
	 */
	public void onAAM2ReceiveVRReply(int cmd, int para);

	/**
	 * ActiveMediaのVR接続状態を通知するコールバック
	 * 
	 * @param connected VR接続状態
	 * 
	 */
	public void onAAM2ReceiveVRStateInfo(boolean connected);

	/**
	 * 音声認識キャンセルコマンド受信に伴うコールバック
	 * 
	 */
	public void onAAM2ReceiveVRTerminate();
}
