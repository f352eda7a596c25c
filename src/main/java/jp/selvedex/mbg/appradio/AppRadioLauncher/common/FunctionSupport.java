/*
 * Decides model-specific behaviour for the connected head unit. Most checks first get a model ID
 * from SDKStateManager.getExtDeviceID(). A non-zero ID is cached under NaviType in the device-type
 * preferences file. A zero falls back to the cached value or, if nothing was ever saved, to the
 * package-dependent default from getDefaultModleID. The ID is then tested against fixed decimal
 * lists, or, for Driver Distraction, SNS post map and FHDevice, against comma-separated hex lists
 * read from the model-differences preferences file; isFunctionSupport, isUsageStatsAllowed and
 * isOption do not use the model ID.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.common;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;

/**
 |*|概要:
 |*|    機種毎の差分等一覧
 |*|
 |*/
public class FunctionSupport {

    // 機種差分保存ファイル名
    public static final String SharedPreferenceModelType = "ModelDifferences";

    // 接続機器種別保存ファイル名
    public static final String SharedPreferenceDeviceType = "jp.appradio.extdevice.type";

    /**
     * Key inside the device-type file that holds the last non-zero model ID. Every model check in
     * this class reads and writes the same key, so an ID saved by one method is seen by all the
     * others.
     */
    public static final String NaviType = "NaviType";

    //DOP Default ID
    public static final int DOP_defaultModelID = 0x2301;

    //AppRadao Default ID
    public static final int AppRadio_defaultModelID = 0x2002;

    /**
     * Feature codes accepted by isFunctionSupport; any other code is reported as unsupported
     * there.
     */
    public static final int FUNCTION_STRART_MEDIA_APP_ByName = 1;
    public static final int FUNCTION_SEND_SMARTPHONE_STATUS = 2;

    /**
     |*|方法名称:  getDefaultModleID
     |*|概要:     接続事のデフォルトコードの取得
     |*|引数仕様:  なし
     |*|戻り値:   & <int> デフォルトコード
     |*/
    public static int getDefaultModleID() {
        // Chooses the fallback ID used when no device is active and nothing was cached. 0x2301 is
        // 8961 and 0x2002 is 8194, and pIsJapanUnitDevice lists both of them.
        if( AppRadiaoLauncherApp.isDopPackage() ) {
            return DOP_defaultModelID;
        }else{
            return AppRadio_defaultModelID;
        }
    }

    /**
     |*|方法名称: pIsJapanUnitDevice
     |*|概要:   海外ローカル判定機かドメスティック機かの区別
     |*|引数仕様:  なし
     |*|戻り値: & <BOOL>
     |*/
    public static boolean pIsJapanUnitDevice() {
        // Zero here means neither kit is in advanced app mode, or the active kit has no info
        // object yet.
        int modelID = SDKStateManager.getExtDeviceID();
        SharedPreferences pref = AppRadiaoLauncherApp.getAppContext().getSharedPreferences(SharedPreferenceDeviceType, Context.MODE_PRIVATE);
        // Example: with no connection and no saved value, the default 8194 or 8961 is used; both
        // appear in the list below, so the result is true.
        if (modelID != 0) {
            // 保存する
            SharedPreferences.Editor ed = pref.edit();
            ed.putInt(NaviType, modelID);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so later checks in this process see the new ID straight away.
            ed.apply();
        } else {
            // sppではない場合、valueを取得
            modelID = pref.getInt(NaviType, getDefaultModleID());
        }

        // ドメスティック機のモデルID
        return modelID == 2
                || modelID == 3
                || modelID == 7
                || modelID == 8
                || modelID == 769
                || modelID == 770

                || modelID == 8194
                || modelID == 8195

                || modelID == 8961
                || modelID == 8962
                || modelID == 8963
                || modelID == 8964
                || modelID == 8965
                || modelID == 8966

                || modelID == 4107
                || modelID == 4111;
    }

    /**
     |*|方法名称: pIsOverSeasDevice
     |*|概要:     海外ドメス機判定
     |*|戻り値:   & <BOOL>
     |*/
    public static boolean pIsOverSeasDevice(){
        // Same save-or-restore step as pIsJapanUnitDevice. The IDs below share no value with that
        // method's list, and neither default ID is among them, so with nothing cached this returns
        // false. An ID in neither list makes both methods return false.
        int modelID = SDKStateManager.getExtDeviceID();
        SharedPreferences pref = AppRadiaoLauncherApp.getAppContext().getSharedPreferences(SharedPreferenceDeviceType, Context.MODE_PRIVATE);
        if (modelID != 0) {
            // 保存する
            SharedPreferences.Editor ed = pref.edit();
            ed.putInt(NaviType, modelID);
            ed.apply();
        } else {
            // sppではない場合、valueを取得
            modelID = pref.getInt(NaviType, getDefaultModleID());
        }

        // 海外機のモデルID
        return modelID == 1
                || modelID == 4
                || modelID == 5
                || modelID == 6
                || modelID == 9
                || modelID == 10
                || modelID == 4097
                || modelID == 4098
                || modelID == 4099
                || modelID == 4100
                || modelID == 4101
                || modelID == 4102
                || modelID == 4103
                || modelID == 4104
                || modelID == 4105
                || modelID == 8193
                || modelID == 8196
                || modelID == 8199
                || modelID == 8200
                || modelID == 8201
                || modelID == 8202
                || modelID == 11
                || modelID == 12
                || modelID == 4106
                || modelID == 4108
                || modelID == 4109
                || modelID == 4110
                || modelID == 4112
                || modelID == 4113
                || modelID == 8203
                || modelID == 8204
                || modelID == 4114;
    }
    /**
     |*|Func   :取得装置のModel  ID
     |*|Args   :
     |*|Return :　Model ID
     |*/
    public static int pGetDeviceModelID(){
        int modelID = SDKStateManager.getExtDeviceID();
        SharedPreferences pref = AppRadiaoLauncherApp.getAppContext().getSharedPreferences(SharedPreferenceDeviceType, Context.MODE_PRIVATE);
        if (modelID != 0) {
            // 保存する
            SharedPreferences.Editor ed = pref.edit();
            ed.putInt(NaviType, modelID);
            ed.apply();
        } else {
            // sppではない場合、valueを取得
            modelID = pref.getInt(NaviType, getDefaultModleID());
        }

        // Returns the resolved ID itself, so callers get the cached or default value rather than 0
        // when no kit is active.
        return modelID;
    }

    /**
     * 機能仕様の共通管理(アクセサリタイプが2，３機種)
     * @param   featureType:機能タイプ
     * @return  対応機能
     */
    public static boolean isFunctionSupport(int featureType) {
        boolean isSupport = false;
        // Accessory type 2 supports both feature codes, and type 3 supports only
        // FUNCTION_STRART_MEDIA_APP_ByName. For example, type 3 with
        // FUNCTION_SEND_SMARTPHONE_STATUS returns false, as does any other accessory type with any
        // code.
        if (2 == AppRadioSession.getAccessoryType()) {
            if ((FUNCTION_STRART_MEDIA_APP_ByName == featureType)
                    || (FUNCTION_SEND_SMARTPHONE_STATUS == featureType)) {
                isSupport = true;
            }
        } else if (3 == AppRadioSession.getAccessoryType()) {
            if (FUNCTION_STRART_MEDIA_APP_ByName == featureType) {
                isSupport = true;
            }
        }
        return isSupport;
    }

    /**
     * ACCESS_USAGE_STATS_公開許可状況取得
     *
     * @param context
     * @return info
     */
    public static boolean isUsageStatsAllowed(Context context) {
        boolean info = false;
        // A null context yields false without touching the system service.
        if (context == null) return info;
        final AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow reports the mode instead of throwing. The UID is this process's own, and
        // the package name comes from the application context rather than from the argument.
        int mode = aom.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), AppRadiaoLauncherApp.getAppContext().getPackageName());
        // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false.
        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    /**
     |*|方法名称:  pIsDriverDistraction
     |*|概要:     Driver Distraction 対応機種かを判別
     |*|戻り値:   & <BOOL>
     |*/
    public static boolean pIsDriverDistraction() {
        int modelID = SDKStateManager.getExtDeviceID();
        SharedPreferences pref = AppRadiaoLauncherApp.getAppContext().getSharedPreferences(SharedPreferenceDeviceType, Context.MODE_PRIVATE);
        if (modelID != 0) {
            // 保存する
            SharedPreferences.Editor ed = pref.edit();
            ed.putInt(NaviType, modelID);
            ed.apply();
        } else {
            // sppではない場合、valueを取得
            modelID = pref.getInt(NaviType, getDefaultModleID());
        }
        // Reads the comma-separated hex list stored under DriverDistraction_Domestic, with spaces
        // removed by AppRecommendManager.removeSpaces. A missing key gives the empty string.
        String Modeltmp = AppRecommendManager.removeSpaces(AppRadiaoLauncherApp.getAppContext().getSharedPreferences(SharedPreferenceModelType, Context.MODE_PRIVATE).getString("DriverDistraction_Domestic", ""));
        String[] tempStr = Modeltmp.split(",");
        List<String> unsupoortedDriverDistractionList = new ArrayList<String>();
        for (int i = 0; i < tempStr.length; i++) {
            unsupoortedDriverDistractionList.add(tempStr[i]);
        }
        // Converts the ID to upper-case hex with no prefix and no leading zeros, for example 8961
        // becomes "2301". List entries must use this form, apart from the optional prefix handled
        // below.
        String modeltobe = Integer.toHexString(modelID).toUpperCase();

        if (unsupoortedDriverDistractionList.isEmpty() || modelID == 0) {
            return false;
        }
        //対応以外の機種
        for (int i = 0; i < unsupoortedDriverDistractionList.size(); i++) {
            // An entry matches only when it equals the hex text, with or without a leading "0x".
            // For example, "2301" and "0x2301" match "2301" but "12301" does not.
            if (unsupoortedDriverDistractionList.get(i).replaceFirst("^0x", "").equals(modeltobe)) {
                // True means the resolved model appears in the configured list.
                return true;
            }
        }
        return false;
    }

    /**
     |*|方法名称:  pIsSNSPostMap
     |*|概要:     SNS投稿地図を表示しない機種かを判別
     |*|戻り値:   & <BOOL>
     |*/
    public static boolean pIsSNSPostMap() {
        int modelID = SDKStateManager.getExtDeviceID();
        SharedPreferences pref = AppRadiaoLauncherApp.getAppContext().getSharedPreferences(SharedPreferenceDeviceType, Context.MODE_PRIVATE);
        if (modelID != 0) {
            // 保存する
            SharedPreferences.Editor ed = pref.edit();
            ed.putInt(NaviType, modelID);
            ed.apply();
        } else {
            // sppではない場合、valueを取得
            modelID = pref.getInt(NaviType, getDefaultModleID());
        }

        // Same steps as pIsDriverDistraction, but the list is read from the SNSPostMap_NotDisplay
        // key. A true result marks a model on which the SNS post map is not shown.
        String Modeltmp = AppRecommendManager.removeSpaces(AppRadiaoLauncherApp.getAppContext().getSharedPreferences(SharedPreferenceModelType, Context.MODE_PRIVATE).getString("SNSPostMap_NotDisplay", ""));
        String[] tempStr = Modeltmp.split(",");
        List<String> unsupoortedDriverDistractionList = new ArrayList<String>();
        for (int i = 0; i < tempStr.length; i++) {
            unsupoortedDriverDistractionList.add(tempStr[i]);
        }
        String modeltobe = Integer.toHexString(modelID).toUpperCase();

        if (unsupoortedDriverDistractionList.isEmpty() || modelID == 0) {
            return false;
        }
        //対応以外の機種
        for (int i = 0; i < unsupoortedDriverDistractionList.size(); i++) {
            // For instance, an entry "0x2002" matches a unit whose resolved ID is 8194.
            if (unsupoortedDriverDistractionList.get(i).replaceFirst("^0x", "").equals(modeltobe)) {
                return true;
            }
        }
        return false;
    }



    /**
     |*|方法名称:  pIsFHDeviceMode
     |*|概要:     FHDevice対応機種かを判別
     |*|引数仕様:  なし
     |*|戻り値:   & <BOOL>
     |*/
    public static boolean pIsFHDeviceMode() {
        int modelID = SDKStateManager.getExtDeviceID();
        SharedPreferences pref = AppRadiaoLauncherApp.getAppContext().getSharedPreferences(SharedPreferenceDeviceType, Context.MODE_PRIVATE);
        if (modelID != 0) {
            // 保存する
            SharedPreferences.Editor ed = pref.edit();
            ed.putInt(NaviType, modelID);
            ed.apply();
        } else {
            // sppではない場合、valueを取得
            modelID = pref.getInt(NaviType, getDefaultModleID());
        }

        // The list is stored under the key "FHDevice" in the model-differences file. It is matched
        // exactly on upper-case hex, as in pIsDriverDistraction.
        String Modeltmp = AppRecommendManager.removeSpaces(AppRadiaoLauncherApp.getAppContext()
                .getSharedPreferences(SharedPreferenceModelType, Context.MODE_PRIVATE)
                .getString("FHDevice", ""));
        String[] tempStr = Modeltmp.split(",");
        List<String> FHDeviceList = new ArrayList<String>();
        for (int i = 0; i < tempStr.length; i++) {
            FHDeviceList.add(tempStr[i]);
        }
        String modeltobe = Integer.toHexString(modelID).toUpperCase();

        if (FHDeviceList.isEmpty() || modelID == 0) {
            return false;
        }
        //対応機種
        for (int i = 0; i < FHDeviceList.size(); i++) {
            // A true result means the resolved model is listed under FHDevice; with no connection
            // and nothing cached, the default ID is compared instead.
            if (FHDeviceList.get(i).replaceFirst("^0x", "").equals(modeltobe)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 使用状況アクセス設定画面の有無を判定
     * @return 　設定画面が存在する場合true
     */
    public static boolean isOption() {
        // Asks the package manager which activities can handle the usage-access settings action.
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, so a true
        // result means an implicit startActivity with this intent has a target.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        List<ResolveInfo> list = AppRadiaoLauncherApp.getAppContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;

    }

    /**
     |*|方法名称:  pIs1213Model
     |*|概要:     DA2013機種判定
     |*|戻り値:   & <BOOL>
     |*/
    public static boolean pIs1213Model(){
        int modelID = SDKStateManager.getExtDeviceID();
        SharedPreferences pref = AppRadiaoLauncherApp.getAppContext().getSharedPreferences(SharedPreferenceDeviceType, Context.MODE_PRIVATE);
        if (modelID != 0) {
            // 保存する
            SharedPreferences.Editor ed = pref.edit();
            ed.putInt(NaviType, modelID);
            ed.apply();
        } else {
            // sppではない場合、valueを取得
            modelID = pref.getInt(NaviType, getDefaultModleID());
        }

        // A fixed decimal list that overlaps both pIsJapanUnitDevice (2, 3, 7, 8) and
        // pIsOverSeasDevice (1, 4, 5, 6, 9, 8196). Neither default ID is in it, so with nothing
        // cached this returns false.
        return modelID == 1
                || modelID == 2
                || modelID == 3
                || modelID == 4
                || modelID == 5
                || modelID == 6
                || modelID == 7
                || modelID == 8
                || modelID == 9
                || modelID == 8196;
    }
}
