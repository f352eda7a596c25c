package jp.selvedex.ce.aam2.AAM2Kit;

/**
 * Request IDs arrive together in one byte array per callback.
 */
public interface IAAM2RequestListener {

	/**
	 * リクエストのコールバック
	 * 
	 * @param reqs リクエストIDリスト
	 * @return none
	 */
	public void onAAM2ReceiveInfo(byte[] reqs);
}
