package jp.selvedex.ce.aam2.AAM2Kit;

/**
 * Location mail arrives as raw bytes, and the implementer does all parsing.
 */
public interface IAAM2LocMailDataListener {
	
	/**
	 * 位置情報のメールデータが来るときのInterfaceコールバック
	 * 
	 * @param locmail 位置情報メールデータ
	 * @return none
	 */
	public void onReceiveLocMailData(byte[] locmail);
}
