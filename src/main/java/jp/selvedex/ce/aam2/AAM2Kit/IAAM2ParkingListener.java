package jp.selvedex.ce.aam2.AAM2Kit;

/**
 * Implementers must define both overloads, including the deprecated AAM2ParkingLotInfo one.
 */
public interface IAAM2ParkingListener {
	/**
	 * 駐車場フロアー有無のコールバック
	 * 
	 * @param pinfo 駐車場フロアー情報
	 * @return none
	 * @deprecated {@code boolean}を受け取る本メソッドを使ってください。
	 */
	@Deprecated
	public void onReceiveParkingInfo(AAM2ParkingLotInfo pinfo);
	
	/**
	 * 駐車場情報のコールバック
	 * 
	 * @param isparking 駐車場フラグ
	 * @return none
	 */
	public void onReceiveParkingInfo(boolean isparking);
}
