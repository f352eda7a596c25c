package jp.selvedex.mbg.pioneerkit;

/**
 * Implementations must still supply the deprecated onReceiveParkingInfo next to
 * onReceiveParkingSwitch. Both carry the same true-in/false-out flag.
 */
public interface IExtRequiredListener {
    /**
     * 外部サービス接続時に認証情報取得のためコールします。
     * Rxからの認証要求メッセージ受信時、コールされます。
     *
     * @return 認証情報
     */
    public ExtCertifiedInfo onRequireCertification();

    /**
     * 認証結果通知用
     * @param certified
     */
    public void onCertifiedResult(boolean certified);

	/**
	 * 駐車その情報を通知する<br>
	 * @param parking		true： 駐車場に入った, false：駐車場からでた
	 */
	@Deprecated
	public void onReceiveParkingInfo(boolean parking);

	/**
	 * 駐車その情報を通知する<br>
	 * @param parking		true： 駐車場に入った, false：駐車場からでた
	 */
	public void onReceiveParkingSwitch(boolean parking);

	/**
	 * DriveStopping取得時にコールする
	 * Rxからの通知メッセージ受信時、コールされます。
	 *
	 * @param isStop true:停車中 false:走行中
	 */
	public void onReceiveDriveStopping(boolean isStop);

	/**
	 * 自動操縦モードに入ったことを通知
	 * @param device
	 */
	public void onStartAdvancedAppMode(ExtDeviceSpecInfo device);
	/**
	 * Ends the mode started by onStartAdvancedAppMode and carries no device info.
	 */
	public void onStopAdvancedAppMode();
}
