/*
 * Routes each device operation to one of two connection kits: PioneerKit when it reports advanced
 * app mode, otherwise AAM2Kit when that kit reports it. Where a method branches on mode,
 * PioneerKit is checked first, so it wins if both report the mode. When neither is active, methods
 * differ: some fall back to PioneerKit, some return 0, false or null, and some do nothing. Log and
 * VR test setters go to both kits. The bound-app, SDK-version and notification methods call one
 * fixed kit without checking mode.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.common;

import java.util.List;

import jp.selvedex.ce.aam2.AAM2Kit.AAM2Kit;
import jp.selvedex.ce.aam2.AAM2Kit.AAM2GeoPoint;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AdvancedAppModeManager;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;
import jp.selvedex.mbg.pioneerkit.ExtLocation;
import jp.selvedex.mbg.pioneerkit.PioneerKit;

/**
 |*|
 |*|概要:
 |*|    SDKの統一管理
 |*|仕様: 選択されたSDKによる、メソッドの振り分け処理
 |*|
 |*/

public class SDKStateManager {

    /**
     |* MethodName: pIsAdvancedAppMode
     |* 概要:  NaviのAAM起動を選択したかどうか
     |* 　　　　(AAM_1,AAM_2)
     |* Parameter: なし
     |* Return value:  & boolean Trueの場合はAAMモード、Falseの場合、マニュアルモード
     |*/
    public static boolean pIsAdvancedAppMode() {
        // True if either kit is in advanced app mode; the || skips the AAM2Kit call when
        // PioneerKit already answers true.
        return PioneerKit.pIsAdvancedAppMode() || AAM2Kit.pIsAdvancedAppMode();
    }

    /**
     |*|概要:
     |*|停車中判定(true:停車中、false:停車していない)
     |*|引数: なし
     |*|戻り値   & boolean pIsDriveStopping
     |*/
    public static boolean pIsDriveStopping() {

        if (PioneerKit.pIsAdvancedAppMode()) {
            return  PioneerKit.pIsDriveStopping();
        } else if (AAM2Kit.pIsAdvancedAppMode()) {
            return AAM2Kit.pIsDriveStopping();
        } else {
            // With neither kit in advanced app mode, the PioneerKit answer is still used rather
            // than a fixed value.
            return PioneerKit.pIsDriveStopping();
        }
    }

    /**
     |*|Func   : ログの出力
     |*|Affect : アプリの出力したログを取
     |*/
    public static List<String> pgetLogcat() {
        List<String> list;
        AppRecommendManager info=AppRecommendManager.getInstance();
        // Chooses the kit by the recommend manager's app list mode, not by kit state. A value of 1
        // reads PioneerKit; every other value, including 2, reads AAM2Kit.
        if(info.getAppListMode()==1){
            list=PioneerKit.pgetLogcat();
        }else if(info.getAppListMode()==2){
            list=AAM2Kit.pgetLogcat();
        }else {
            list=AAM2Kit.pgetLogcat();
        }
        return list;
    }

    /**
     |*|Func  :
     |*|画面遷移 & トップ画面への遷移
     |*|Affect:　ホームキーの押下作用と同じく
     |*/
    public static void pBackHomeOnExtDevice() {
        // Does nothing when neither kit is in advanced app mode.
        if (PioneerKit.pIsAdvancedAppMode()) {
            PioneerKit.pBackHomeOnExtDevice();
        } else if (AAM2Kit.pIsAdvancedAppMode()) {
            AAM2Kit.pBackHomeOnExtDevice();
        }

    }

    /**
     |*|ExtDevice Modelの取得
     |*/
    public static int getExtDeviceID()
    {
        // Stays 0 when neither kit is active or the active kit has no info object yet.
        // FunctionSupport treats 0 as the cue to use its cached ID.
        int modelID = 0;
        if (PioneerKit.pIsAdvancedAppMode())
        {
            if ( null != PioneerKitDispatcher.getKitInfo() )
            {
                modelID = PioneerKitDispatcher.getKitInfo().getExtDeviceID();
            }
        }
        else if ( AAM2Kit.pIsAdvancedAppMode() )
        {
            if ( null != AdvancedAppModeManager.getAdvancedModeInfo() )
            {
                modelID = AdvancedAppModeManager.getAdvancedModeInfo().getMainUnitID();
            }
        }
        return modelID;
    }

    /**
     * get ConnectedMode　機器の接続状況
     * @return　connmode
     */
    public static int getConnectedMode()
    {
        int connmode = 0;
        // Unlike getExtDeviceID, the case with no active mode still reads PioneerKit's info, so a
        // connected mode can be reported outside advanced app mode.
        if (PioneerKit.pIsAdvancedAppMode())
        {
            if ( null != PioneerKitDispatcher.getKitInfo() )
            {
                connmode = PioneerKitDispatcher.getKitInfo().getConnectedMode();
            }
        }
        else if ( AAM2Kit.pIsAdvancedAppMode() )
        {
            if ( null != AdvancedAppModeManager.getAdvancedModeInfo() )
            {
                connmode = AdvancedAppModeManager.getAdvancedModeInfo().getConnectedMode();
            }
        }
        else
        {
            if ( null != PioneerKitDispatcher.getKitInfo() )
            {
                connmode = PioneerKitDispatcher.getKitInfo().getConnectedMode();
            }
        }
        return connmode;
    }




    /**
     |*|Func  :　Google VRのXMLサポート設定
     |*|Args  : bool:　XMLサポートの有無
     |*/

    public static void pSetGoogleVRXmlSupport(boolean bool) {
        // Does nothing when neither kit is in advanced app mode.
        if (PioneerKit.pIsAdvancedAppMode()) {
            PioneerKit.pSetGoogleVRXmlSupport(bool);
        } else if (AAM2Kit.pIsAdvancedAppMode()) {
            AAM2Kit.pSetGoogleVRXmlSupport(bool);
        }
    }

    /**
     |*|Func   : Log の出力機能を設定する
     |*|Parameter : true 出力する、若しくは出力しない
     |*|Affect :　このメソッドが呼ばれる後、Logの出力が有効/無効にする
     |*/
    public static void pSetIsSaveLogBufferStatus(boolean flag) {
        // Sent to both kits regardless of which one is active; no mode is checked.
        PioneerKit.pSetIsSaveLogBufferStatus(flag);
        AAM2Kit.pSetIsSaveLogBufferStatus(flag);
    }

    /**
     |*|Func  : VRテストモードの切替
     |*|Args  : boolean テストモード
     |*|Affect: 実行後、テストモードを切替する。
     |*/
    public static void pSetGoogleVRTestMode(boolean bool) {
        //AAM1.0切り替え
        PioneerKit.pSetGoogleVRTestMode(bool);
        //AAM2.0切り替え
        AAM2Kit.pSetGoogleVRTestMode(bool);
    }

    /**
     |*|Func  : List<String> pGetBindedAppList
     |*|Affect: 全てのMapにあって、Appradioモード中の全パッケの取得
     |*/
    public static List<String> pGetBindedAppList() {
        // No mode check: this always returns PioneerKit's list, while AAM2Kit's list comes from
        // pGetAAM2BindedAppList.
        return PioneerKit.pGetBindedAppList();
    }

    public static List<String> pGetAAM2BindedAppList() {
        return AAM2Kit.pGetBindedAppList();
    }

    /**
     |*|Func      : Bluetoothの接続情報のログ出力切替えを設定する
     |*|Parameter : true Logを出力、false Logを出力しない
     |*|Affect    : このメソッドが呼ばれる後、Bluetoothを使うときのLogが有効になり/無効になる。
     |*/
    public static void pSetBTLogSwitch(boolean flag) {
        //pSetBTLogSwitchを設定する
        PioneerKit.pSetBTLogSwitch(flag);
        AAM2Kit.pSetBTLogSwitch(flag);
    }

    /**
     |*|Func:   アプリのSDKバージョンを取得する
     |*|Affect: (AAM1モード)
     |*/
    public static String pGetAAM1BindedAppSDKVersion(String packagename) {
        // The caller picks the kit by choosing this method or pGetAAM2BindedAppSDKVersion; no mode
        // is checked.
        return PioneerKit.pGetBindedAppSDKVersion(packagename);
    }

    /**
     |*|Func:  アプリのSDKバージョンを取得する
     |*|Affect: (AAM2モード)
     |*/
    public static String pGetAAM2BindedAppSDKVersion(String packagename) {
        return AAM2Kit.pGetBindedAppSDKVersion(packagename);
    }

    /**
     * AAM2.0アプリのweb連携SDKバージョンを取得する
     */
    public static String pGetBindedAppWebLinkSDKVersion(String packagename) {
        // Only AAM2Kit is asked here, whatever the current mode.
        return  AAM2Kit.pGetBindedAppWebLinkSDKVersion(packagename);
    }

    /**
     * GetLocationDevice
     * @return DeviceID(GPS or Sensor)
     */
    public static int getLocationDevice()
    {
        // Follows the same three-way pattern as getConnectedMode. It gives 0 when the chosen kit's
        // info object is null.
        int locDevice = 0;
        if (PioneerKit.pIsAdvancedAppMode())
        {
            if ( null != PioneerKitDispatcher.getKitInfo() )
            {
                locDevice = PioneerKitDispatcher.getKitInfo().getLocationDevice();
            }
        }
        else if ( AAM2Kit.pIsAdvancedAppMode() )
        {
            if ( null != AdvancedAppModeManager.getAdvancedModeInfo() )
            {
                locDevice = AdvancedAppModeManager.getAdvancedModeInfo().getLocationDevice();
            }
        }
        else
        {
            if ( null != PioneerKitDispatcher.getKitInfo() )
            {
                locDevice = PioneerKitDispatcher.getKitInfo().getLocationDevice();
            }
        }
        return locDevice;
    }

    /**
     * Notification(ステータスバー)の表示設定
     *
     * @param noTification:プロファイルタイプ
     */
    public static void pSetSppNotification(int noTification){
        // Goes to PioneerKit only; pSetAAM2Notification is the AAM2Kit counterpart.
        PioneerKit.pSetSppNotification(noTification);
    }

    /**
     * Notification(ステータスバー)の表示設定
     *
     * @param noTification:プロファイルタイプ
     */
    public static void pSetAAM2Notification(int noTification){
        AAM2Kit.pSetSppNotification(noTification);
    }

    /**
     |*|Func   : サービスのDeviceInfo XMLファイルの更新
     |*/
    public static  void pRefreshServiceDeviceInfoXMLFile(){
        // Does nothing when neither kit is in advanced app mode.
        if (PioneerKit.pIsAdvancedAppMode()) {
            PioneerKit.pRefreshServiceDeviceInfoXMLFile();
        } else if (AAM2Kit.pIsAdvancedAppMode()) {
            AAM2Kit.pRefreshServiceDeviceInfoXMLFile();
        }
    }


    /**
     |*|Func   : 音声認識機能の現在状態
     |*|Args   : true利用可能
     |*|Affect : アダプタ音声状態取得
     |*/
    public static boolean pIsVRStateAvailable() {
        if (PioneerKit.pIsAdvancedAppMode()) { //GoogleVR
            return PioneerKit.pIsVRStateAvailable();
        } else if (AAM2Kit.pIsAdvancedAppMode()) {
            return AAM2Kit.pIsVRStateAvailable();
        }
        // Reached only when neither kit is in advanced app mode, so VR is reported unavailable.
        return false;
    }

    /**
     |*|Func   : ボイスコントロール機能 テスト起動設定
     |*|Return :  true テストモード
     |*|Affect :　テストモードの取得ステータス
     |*/
    public static boolean pIsGoogleVRTestMode() {
        //true if VR build is in TestMode
        if (PioneerKit.pIsAdvancedAppMode()) {
            return PioneerKit.pIsGoogleVRTestMode();
        } else if (AAM2Kit.pIsAdvancedAppMode()) {
            return AAM2Kit.pIsGoogleVRTestMode();
        } else {
            // Outside advanced app mode, test mode is reported off without asking either kit.
            return false;
        }
    }

    /**
     |*|Func   : 音声コントロールの対応状況
     |*|Affect  : アダプタ音声対応の状態取得
     |*|Return bool: true ：対応、false：非対応.
     |*/

    public static boolean pIsVRSupportedDevice()    {
        if (PioneerKit.pIsAdvancedAppMode()) {
            return PioneerKit.pIsVRSupportedDevice();
        } else if (AAM2Kit.pIsAdvancedAppMode()) {
            return AAM2Kit.pIsVRSupportedDevice();
        } else {
            // Outside advanced app mode, the device is reported as not supporting voice control.
            return false;
        }
    }

    /**
     |*|Func  : 音声認識機能連携終了(state)の返却
     |*|Args  : 終了値
     |*|Affect :　音声認識機能連携終了(state)の返却
     |*/
    public static boolean pSendVRTerminateReply(int value)  {
        // Returns false without passing the value to either kit when neither is in advanced app
        // mode.
        if (PioneerKit.pIsAdvancedAppMode()) {
            return PioneerKit.pSendVRTerminateReply( value );
        } else if(AAM2Kit.pIsAdvancedAppMode()) {
            return AAM2Kit.pSendVRTerminateReply( value );
        } else {
            return false;
        }
    }

    /**
     |*|Func   : Locationの動作
     |*|Affect : Moduleとの 結びつきのLocation配置
     |*/

    public static KitSnapshot getlocation() {
        // Each branch wraps that kit's own location type in KitSnapshot: ExtLocation for
        // PioneerKit, AAM2GeoPoint for AAM2Kit. Callers therefore handle a single type.
        if (PioneerKit.pIsAdvancedAppMode()) {
            ExtLocation location = PioneerKitDispatcher.getLocationInfo();
            // Returns null when the listener holds no location yet. Otherwise it wraps the kit's
            // location in a new KitSnapshot.
            return location != null ? new KitSnapshot(location) : null;
        } else if (AAM2Kit.pIsAdvancedAppMode()) {
            AAM2GeoPoint location = AdvancedAppModeManager.getLocationInfo();
            return location != null ? new KitSnapshot(location) : null;
        } else {
            // Outside advanced app mode the PioneerKit listener's location is still used, matching
            // the fallback in getConnectedMode.
            ExtLocation location = PioneerKitDispatcher.getLocationInfo();
            return location != null ? new KitSnapshot(location) : null;
        }
    }
}
