/*
 * Handles a newly chosen slideshow interval by writing the string to "PhotoSetting_Time" in the
 * file SettingPreference reads, committing synchronously, then updating the summary with the same
 * value-to-string mapping as SettingPreference.onCreate. The two mappings must stay in step, or
 * the summary shown after a change differs from the one shown on reopening.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class TimeChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingPreference activity;

    TimeChangeListener(SettingPreference a) {
        activity = a;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        //　選択して時間
        String selectTime = (String)newValue;
        //　プリファレンス情報取得
        SharedPreferences pref = activity.getSharedPreferences("jp.appradio.extdevice.service.photosetting", Context.MODE_PRIVATE);
        // 編集
        SharedPreferences.Editor editor = pref.edit();
        //　選択された時間を保存
        editor.putString("PhotoSetting_Time", selectTime);
        //　保存
        editor.commit();
        // The value is already saved before parsing, so a non-numeric string is stored and then
        // throws here; an unlisted number such as 7 shows the same summary as 2.
        switch (Integer.parseInt(selectTime)) {
            case 2:
                preference.setSummary(R.string.STR_01_07_04_ID_05);
                break;
            case 3:
                preference.setSummary(R.string.STR_01_07_04_ID_06);
                break;
            case 5:
                preference.setSummary(R.string.STR_01_07_04_ID_07);
                break;
            case 10:
                preference.setSummary(R.string.STR_01_07_04_ID_08);
                break;
            case 20:
                preference.setSummary(R.string.STR_01_07_04_ID_09);
                break;
            default:
                preference.setSummary(R.string.STR_01_07_04_ID_05);
                break;
        }
        // Returning true accepts the change, so the ListPreference also keeps the new value.
        return true;
    }
}
