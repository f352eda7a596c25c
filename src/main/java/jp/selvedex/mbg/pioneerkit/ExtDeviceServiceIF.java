/*
 * Static entry point to the external screen service, mostly forwarding to the
 * ExtScreenServiceManager singleton. init creates the EventProcessManager instance and installs
 * InjectPEventInputManager into EventDeliver. The connection, SPP state, notification, auto-boot
 * and app-launch methods pass their arguments and results through to ExtScreenServiceManager
 * unchanged. The source, keyboard, location, mail-data and parking methods have empty bodies, so
 * calls to them have no effect here.
 */
package jp.selvedex.mbg.pioneerkit;

import android.content.Context;

import jp.selvedex.mbg.pioneerkit.common.event.EventDeliver;
import jp.selvedex.mbg.pioneerkit.common.event.EventProcessManager;
import jp.selvedex.mbg.pioneerkit.main.ExtScreenServiceManager;
import jp.selvedex.mbg.pioneerkit.main.InjectPEventInputManager;

public class ExtDeviceServiceIF {
	//SPPの接続状態
	public static final int SPP_STATE_NONE					     = 0xFF00; /** 無接続状態。又は切断状態 **/
	/**
	 * The state codes sit from 0xFF00 to 0xFF04, away from the 0x0000 and 0x0001 codes used by the
	 * groups below.
	 */
	public static final int SPP_STATE_ACCEPT					 = 0xFF01; /** 相手からの接続待ち状態   **/
	public static final int SPP_STATE_CONNECTING				 = 0xFF02; /** 接続中                 **/
	public static final int SPP_STATE_CONNECTED			 		 = 0xFF03; /** 接続完了               **/
	public static final int SPP_STATE_EXCEPTION			 		 = 0xFF04; /** 接続例外               **/

	//Notify ON/OFF
	public static final int SPP_NOTIFICATION_OFF	         	 = 0x0000; /** 通知しない             **/
	/**
	 * The notification and keyboard groups reuse 0 and 1, so only the method a value is passed to
	 * tells which meaning it has.
	 */
	public static final int SPP_NOTIFICATION_ON				 	 = 0x0001; /** 通知する               **/

	// キーボード状態
	public static final int SPP_KEYBOARD_OPEN		             = 0x0001; /** キーボード表示         **/
	public static final int SPP_KEYBOARD_CLOSE                   = 0x0000; /** キーボード非表示       **/

	// ソース報告
	public static final int SPP_SOURCE_INVALID    	             = 0x0000; /** 無効                   **/
	/**
	 * Source codes run from 0 to 5 with 0 meaning invalid; sendSourceChange accepts them but does
	 * nothing with them.
	 */
	public static final int SPP_SOURCE_TUNER      	             = 0x0001; /** チューナー             **/
	public static final int SPP_SOURCE_REARCAMERA 	             = 0x0002; /** リアカメラ             **/
	public static final int SPP_SOURCE_PHONE      	             = 0x0003; /** 電話                   **/
	public static final int SPP_SOURCE_SETTING    	             = 0x0004; /** 設定                   **/
	public static final int SPP_SOURCE_IPOD                      = 0x0005; /** iPod                   **/


	/**
	 * 事前初期化を行なうメソッド。
	 * @param context アプリケーションコンテキスト
	 */
	static public void init(Context context) {
		// Called only to create the singleton; its return value is discarded, and it runs before
		// the input manager is handed to EventDeliver.
		EventProcessManager.Instance();
		EventDeliver.setPEventInputManager(
			InjectPEventInputManager.Instance(context)
		);
	}

	/**
	 * サービス接続メソッド
	 * @param context
	 * @return
	 */
	static public boolean connectToService(Context context) {
		// Returns the manager's result as is.
		return ExtScreenServiceManager.Instance().connectToService(context);
	}



	/**
	 * サービスとの接続を切断する。
	 * @param context
	 */
	static public void disConnectFromService(Context context) {
		ExtScreenServiceManager.Instance().disConnectFromService(context);
	}

	/**
	 * SPP接続状態を通知するコールバックメゾッドを登録する。
	 * @param listener provide response function.
	 */
	static public void registerSPPListener(ISPPStatusListener listener){
		ExtScreenServiceManager.Instance().registerSPPListener(listener);
	}

	/**
	 * SPP接続状態を通知するコールバックのリスナーを削除する。
	 * @param listener
	 */
	static public void unregisterSPPListener(ISPPStatusListener listener){
		ExtScreenServiceManager.Instance().unregisterSPPListener(listener);
	}

	/**
	 * SPP接続状態を取得する。
	 * @return SPP_STATE_*
	 */
	static public int getSppState(){
		return ExtScreenServiceManager.Instance().getSppState();
	}


	/**
	 * SPP接続中のデバイスを取得する。
	 */
	static public String getSppConnectedDevice(){
		return ExtScreenServiceManager.Instance().getSppConnectedDevice();
	}

	/**
	 * SPPを開始する。
	 */
	static public boolean startSpp(){
		return ExtScreenServiceManager.Instance().startSpp();
	}

	/**
	 * SPPを停止する。
	 */
	static public void stopSpp(){
		ExtScreenServiceManager.Instance().stopSpp();
	}
	

	/**
	 * SPPからのコール時の自動起動設定</br>
	 * @param autoBoot
	 */
	static public void setServiceAutoBoot(boolean autoBoot) {
		ExtScreenServiceManager.Instance().setServiceAutoBoot(autoBoot);
	}
	
	/**
	 * SPPからのコール時の自動起動設定を参照
	 */
	static public boolean isServiceAutoBoot() {
		return ExtScreenServiceManager.Instance().isServiceAutoBoot();
	}

	/**
	 * SPPメッセージ通知の有効/無効を変更する。</br>
	 * @param notification SPP_NOTIFICATION_ON / SPP_NOTIFICATION_OFF
	 */
	static public void setSppNotification(int notification) {
		ExtScreenServiceManager.Instance().setSppNotification(notification);
	}

	/**
	 * sppメッセージ通知の有効/無効を確認する。</br>
	 * @return 有効/無効
	 */
	static public int getSppNotification() {
		return ExtScreenServiceManager.Instance().getSppNotification();
	}

	/**
	 * Empty body, so source changes are dropped here.
	 */
	public static void sendSourceChange(int source) {
		//nothing to do
	}

	/**
	 * Empty body, so keyboard changes are dropped here.
	 */
	static public void sendKeyboardChange(int keyboard) {
		//nothing to do
	}

	/**
	 * 外部アプリを起動する。
	 * @param clazz
	 */
	public static boolean start3rdApl( String clazz) {
		// Always passes null as the second argument to the manager.
		return ExtScreenServiceManager.Instance().start3rdApl(clazz, null);
	}


	/**
	 * This and the following register, unregister and request methods are empty: listeners are not
	 * stored, so they never receive callbacks through this class.
	 */
	public static void registerLocMailDataListener(IExtLocMailDataListener listener){
		//nothing to do
	}

	public static void unregisterLocMailDataListener(IExtLocMailDataListener listener){
		//nothing to do
	}

	public static void registerLocationListener(IExtLocationListener listener){
		//nothing to do		
	}

	public static void unregisterLocationListener(IExtLocationListener listener){
		//nothing to do
	}

	public static void registerParikingListener(IExtParkingListener listener){
		//nothing to do
	}

	public static void unregisterParikingListener(IExtParkingListener listener){
		//nothing to do
	}

	public static void requestLocationInfo(){
		//nothing to do
	}

	public static void  requestParkingInfo(){
		//nothing to do
	}
}
