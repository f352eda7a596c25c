package jp.selvedex.ce.aam2.AAM2Kit;

import android.content.Context;

import jp.selvedex.ce.aam2.AAM2Kit.common.event.EventDeliver;
import jp.selvedex.ce.aam2.AAM2Kit.common.event.EventProcessManager;
import jp.selvedex.ce.aam2.AAM2Kit.main.ExtScreenServiceManager;
import jp.selvedex.ce.aam2.AAM2Kit.main.InjectPEventInputManager;

/**
 * Demo APP调用APP Base Library入口类
 *
 */
public class AAM2DeviceServiceIF {
	/* SPP接続状態 */
	public static final int SPP_STATE_NONE = 0xFF00;		/* 切断			*/
	/**
	 * State codes run from 0xFF00 to 0xFF04, so they never overlap the 0 to 5 values of the flag
	 * and source constants below.
	 */
	public static final int SPP_STATE_ACCEPT = 0xFF01;		/* 接続許可待ち			*/
	public static final int SPP_STATE_CONNECTING = 0xFF02;	/* 接続中		*/
	public static final int SPP_STATE_CONNECTED = 0xFF03;	/* 接続完了		*/
	public static final int SPP_STATE_EXCEPTION = 0xFF04;	/* エラー		*/

	/* SPP iPhone通知設定 */
	public static final int SPP_NOTIFICATION_OFF = 0;	/* OFF */
	/**
	 * setSppNotification and getSppNotification use these two values; no other value is defined
	 * for them.
	 */
	public static final int SPP_NOTIFICATION_ON = 1;	/* ON  */
	
	/* SPP キーボード状態 */
	public static final int SPP_KEYBOARD_CLOSE = 0;		/* クローズ	*/
	/**
	 * These are the state values for sendKeyboardChange, which currently ignores its argument.
	 */
	public static final int SPP_KEYBOARD_OPEN = 1;		/* オープン		*/

	/* SPP ソース状態 */
	public static final int SPP_SOURCE_INVALID = 0;		/* 無効			*/
	/**
	 * These are the src_type values for sendSourceChange. 0 marks an invalid source, and 1 to 5
	 * name a real one.
	 */
	public static final int SPP_SOURCE_TUNER = 1;		/* TUNER		*/
	public static final int SPP_SOURCE_REARCAMERA = 2;	/* REAR CAMERA	*/
	public static final int SPP_SOURCE_PHONE = 3;		/* PHONE		*/
	public static final int SPP_SOURCE_SETTING = 4;		/* SETTING		*/
	public static final int SPP_SOURCE_IPOD = 5;		/* iPOD		*/

	/**
	 * AAMプロジェクトSDKの初期化
	 * 
	 * @param context Activity Context
	 * @return none
	 */
	public static void init(Context context) {
		// Instance() is called only to create the shared event manager, and its return value is
		// dropped. This happens before the input manager is set on EventDeliver.
		EventProcessManager.Instance();
		// The context given to init goes to the input manager only through this Instance call.
		EventDeliver.setPEventInputManager(InjectPEventInputManager.Instance(context));
	}
	
	/**
	 * サービスと接続
	 * 
	 * @param context ユーザが入力したコンテキスト情報
	 * @return BaseService接続有無
	 */
	public static boolean connectToService(Context context) {
		// Every call in this class forwards to the ExtScreenServiceManager singleton, and this
		// class keeps no state of its own.
		return ExtScreenServiceManager.Instance().connectToService(context);
	}
	
	/**
	 * サービスと切断
	 * 
	 * @param context ユーザが入力したコンテキスト情報
	 * @return none
	 */
	public static void disConnectFromService(Context context) {
		// This is the counterpart of connectToService.
		ExtScreenServiceManager.Instance().disConnectFromService(context);
	}
	
	/**
	 * SPP状態通知のコールバックListenerを登録する
	 * 
	 * @param listener IAAM2SPPStatusListener コールバック
	 * @return none
	 */
	public static void registerSPPListener(IAAM2SPPStatusListener listener) {
		ExtScreenServiceManager.Instance().registerSPPListener(listener);
	}
	
	/**
	 * SPP状態通知のコールバックListenerを登録解除する
	 * 
	 * @param listener IAAM2SPPStatusListener コールバック
	 * @return none
	 */
	public static void unregisterSPPListener(IAAM2SPPStatusListener listener) {
		ExtScreenServiceManager.Instance().unregisterSPPListener(listener);
	}
	
	/**
	 * SPP Baseユーティリティ状態の取得
	 * 
	 * @param none
	 * @return int iPhone接続状態情報
	 * <ul>
	 * <li>SPP_STATE_NONE		切断
	 * <li>SPP_STATE_ACCEPT		Listening状態
	 * <li>SPP_STATE_CONNECTING		接続中状態
	 * <li>SPP_STATE_CONNECTED		接続完了状態
	 * <li>SPP_STATE_EXCEPTION		例外発生状態
	 * </ul>
	 */
	public static int getSppState() {
		// This returns one of the five SPP_STATE_ codes above.
		return ExtScreenServiceManager.Instance().getSppState();
	}
	
	/**
	 * SPP接続しているDevice情報の取得
	 * 
	 * @param none
	 * @return String iPhoneDeviceNameまたはnull
	 */
	public static String getSppConnectedDevice() {
		return ExtScreenServiceManager.Instance().getSppConnectedDevice();
	}
	
	/**
	 * SPP Baseユーティリティ Listener開始
	 * 
	 * @param none
	 * @return boolean Listnerの開始結果(true:成功、false:失敗)
	 */
	public static boolean startSpp() {
		return ExtScreenServiceManager.Instance().startSpp();
	}
	
	/**
	 * SPP Baseユーティリティ Listener停止
	 * 
	 * @param none
	 * @return none
	 */
	public static void stopSpp() {
		ExtScreenServiceManager.Instance().stopSpp();
	}
	
	/**
	 * BT SPP Baseユティリティ自動起動設定
	 * 
	 * @param enable 情報（true:自動起動、false:対称外）
	 * @return none
	*/
	public static void setServiceAutoBoot(boolean enable) {
		// The flag is stored by the service manager, and isServiceAutoBoot reads it back.
		ExtScreenServiceManager.Instance().setServiceAutoBoot(enable);
	}
	
	/**
	 * BT SPP Baseユティリティ自動起動設定状態
	 * 
	 * @param none
	 * @return boolean 状態（true:自動起動、false:対称外）
	*/
	public static boolean isServiceAutoBoot() {
		return ExtScreenServiceManager.Instance().isServiceAutoBoot();
	}
	
	/**
	 *  SPP通知
	 *	iPhoneとのSPP通信におけるiPhoneアプリの通知表示(ON/OFF)を設定する
	 *
	 *  @param enable  通知設定(0:許可しない、1:許可する)
	 *
	 *  @return none
	 */
	public static void setSppNotification(int enable) {
		// Pass SPP_NOTIFICATION_OFF or SPP_NOTIFICATION_ON; no check is made here.
		ExtScreenServiceManager.Instance().setSppNotification(enable);
	}
	
	/**
	 * iPhone通知設定状態
	 *
	 * @param none
	 * @return iPhone通知設定状態(0:OFF、1:ON)
	 */
	public static int getSppNotification() {
		return ExtScreenServiceManager.Instance().getSppNotification();
	}
	
	/**
	 * 3rdアプリケーションを起動する
	 *  
	 * @param activeclass 起動するデアプリの起動ActivityのFlatten名を入力してください 
	 * 				（例:com.example.demo.MainActivity）
	 * @return   true:起動可、false:起動不可
	 */
	public static boolean start3rdApl(String activeclass) {
		// From this entry point the second argument is always null.
		return ExtScreenServiceManager.Instance().start3rdApl(activeclass, null);
	}
	
	/**
	 * 位置情報通知先の登録（未対応のため何もしない）
	 * 
	 * @param listener IAAM2LocationListener コールバック
	 * @return none
	 */
	public static void registerLocationListener(final IAAM2LocationListener listener) {
		
	}

	/**
	 * 位置情報通知先の登録解除（未対応のため何もしない）
	 * 
	 * @param listener IAAM2LocationListener コールバック
	 * @return none
	 */
	public static void unregisterLocationListener(final IAAM2LocationListener listener) {
		
	}

	/**
	 * 位置情報の要求（未対応のため何もしない）
	 * @param none
	 * @return none
	 */
	public static void requestLocationInfo() {

	}

	/**
	 * 位置情報メール通知先の登録（未対応のため何もしない）
	 * 
	 * @param listener IAAM2LocMailDataListener コールバック
	 * @return none
	 */
	public static void registerLocMailDataListener(final IAAM2LocMailDataListener listener) {

	}

	/**
	 * 位置情報メール通知先の登録解除（未対応のため何もしない）
	 * 
	 * @param listener IAAM2LocMailDataListener コールバック
	 * @return none
	 */
	public static void unregisterLocMailDataListener(final IAAM2LocMailDataListener listener) {
		
	}

	/**
	 * 駐車場フロアー有無通知先の登録（未対応のため何もしない）
	 * 
	 * @param listener IAAM2ParkingListener コールバック
	 * @return none
	 * 
	*/
	public static void registerParikingListener(final IAAM2ParkingListener listener) {
		
	}

	/**
	 * 駐車場フロアー有無通知先の登録解除（未対応のため何もしない）
	 * 
	 * @param listener IAAM2ParkingListener コールバック
	 * @return none
	 * 
	*/
	public static void unregisterParikingListener(final IAAM2ParkingListener listener) {
		
	}
	
	/**
	 * 駐車場情報の要求（未対応のため何もしない）
	 * 
	 * @param none
	 * @return none
	 */
	public static void requestParkingInfo() {
		
	}

	/**
	 * キーボードの状態変更を送信（未対応のため何もしない）
	 * 
	 * @param state キーボード状態（0：クローズ、1：オープン）
	 * @return none
	 */
	public static void sendKeyboardChange(int state) {

	}

	/**
	 * ソース変更リクエストを送信（未対応のため何もしない）
	 * 
	 * @param src_type Source Type
	 * @return none
	 */
	public static void sendSourceChange(int src_type) {

	}
}
