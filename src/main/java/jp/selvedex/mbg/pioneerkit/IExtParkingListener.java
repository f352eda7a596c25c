package jp.selvedex.mbg.pioneerkit;

/**
 * Both overloads must be implemented, the deprecated floor version included. Registration through
 * ExtDeviceServiceIF stores nothing.
 */
public interface IExtParkingListener {

	/**
	 * フロアの階数・現在フロア
	 */
	@Deprecated
	public void onReceiveParkingInfo(ExtParkingLotInfo parking);

	/**
	 * 駐車その情報を通知する
	 * @param parking		true： 駐車場に入った, false：駐車場からでた
	 */
	public void onReceiveParkingInfo(boolean parking);
}
