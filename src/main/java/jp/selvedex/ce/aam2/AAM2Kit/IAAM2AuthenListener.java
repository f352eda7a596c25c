package jp.selvedex.ce.aam2.AAM2Kit;

/**
 * The app implements this to receive the authentication result as one int status.
 */
public interface IAAM2AuthenListener {
	/**
	 * ACTLBとの認証結果を返す
	 * 
	 * @param behavior 動作状態
	 * @return none
	 */
	public void onAAM2ReceiveAuthenInfo(int behavior);
}
