/*
 * Keeps two kinds of settings. A list of package names is joined with commas into one string in
 * the private file MyPerFiles and split back into an array when read. Named boolean flags are
 * stored in the app's default shared preferences, which is a different file, so the two groups
 * never share keys.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

/**
 |*|概要:
 |*|    プリファレンス管理クラス
 |*|    privateタイプとして、　パッケ[通過設定とサービス起動設定値を保存します
 |*|
 |*/
public class PreferencesUtil {

    public static final String PERFERENCES_FILENAME = "MyPerFiles"; //プリファレンスファイル名
    public static final String PERFERENCES_KAY = "packagesKey";     //パッケージ名称
    public static final String PACKAGE_NAME_SEPAR = ",";            //記録文字の区切り

    public static final String SERVICE_START = "service_state";         //サービス起動状態の保存文字列
    public static final String SERVICE_START_AUTO = "service_auto_start"; //サービスオート起動の文字列

    public static final String NOTIFICATION_SHOW = "notify_atuo_show";          //Notificationバーの表示状態

    public static final String BT_SETTING = "bt_setting";           //BT連携の保存状態

    public static final String Debug_SETTING = "DebugMode";         //デバックモードの保存状態


    /**
     * プリファレンスからデータへの取得処理
     *
     * @param   Context:コンテキスト
     * @return  String[]:プリファレンスから取得したデータ
     */
    public static String[] getPackageNames(Context context) {
        SharedPreferences perfrences = context.getSharedPreferences(PERFERENCES_FILENAME, Context.MODE_PRIVATE);
        String resultNames = perfrences.getString(PERFERENCES_KAY, null);
        // Null or blank text returns null rather than an empty array, so callers must check for
        // null.
        if ((resultNames != null) && (resultNames.trim().length() > 0)) {
            // The saved text ends with a comma, and split drops trailing empty strings, so "a,b,"
            // yields ["a", "b"].
            return resultNames.trim().split(PACKAGE_NAME_SEPAR);
        }
        return null;
    }

    /**
     * プリファレンスからデータへの格納処理
     *
     * @param   Context:コンテキスト
     * @param   List<CharSequence>:更新後のアプリMap
     */
    public static void savePackageNames(Context context, List<CharSequence> appmap) {
        SharedPreferences perfrences = context.getSharedPreferences(PERFERENCES_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = perfrences.edit();
        StringBuilder text = new StringBuilder();
        if (appmap != null) {
            for (CharSequence item : appmap) {
                // Each item gets a trailing separator, so [a, b] becomes "a,b,". A null or empty
                // list stores "", which getPackageNames then reads as null.
                text.append(item).append(PACKAGE_NAME_SEPAR);
            }
        }
        ExtScreenHelper.ExtLog_Debug("dev,perferences.save text: " + text.toString() + "");

        // Overwrites the whole previous list rather than merging with it.
        editor.putString(PERFERENCES_KAY, text.toString());
        editor.apply();
    }

    /**
     * サービス起動状態(オート、マニュアル)のプリファレンスからのデータ取得処理
     *
     * @param   Context:コンテキスト
     */
    public static boolean getServiceParameter(Context context, String keyName) {
        // プリファレンスの取得
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // プリファレンスからデータ取得
        return sp.getBoolean(keyName, false);
    }

    /**
     * サービス起動状態(オート、マニュアル)のプリファレンスへのデータ格納処理
     *
     * @param   Context:コンテキスト
     */
    public static void saveServiceParameter(Context context, String keyName, boolean value) {
        // プリファレンスの取得
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // プリファレンスの編集を開始
        SharedPreferences.Editor editor = sp.edit();
        // データの保存
        editor.putBoolean(keyName, value);
        // A key that was never saved reads back as false in getServiceParameter.
        editor.apply();
    }

}
