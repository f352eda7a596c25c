/*
 * Handles taps on the keyboard settings list through the KeyboardSetting context: position 0 opens
 * the system input method picker, position 1 starts the system input method settings screen, and
 * any other position does nothing.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class KeyboardSettingItemClickListener implements AdapterView.OnItemClickListener {

    final KeyboardSetting setting;

    KeyboardSettingItemClickListener(final KeyboardSetting pSetting) {
        setting = pSetting;
    }

    public void onItemClick(AdapterView<?> adapter, View view,
                            final int position, long id) {
        switch (position) {

            case 0:
            InputMethodManager mgr = (InputMethodManager) setting.getSystemService(Context.INPUT_METHOD_SERVICE);
            // When getSystemService returns null, the tap is ignored rather than failing.
            if (mgr != null) {
                mgr.showInputMethodPicker();
            }
            break;

            case 1:
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            // NEW_TASK starts the settings screen in a new task; setFlags replaces any flags
            // already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );

            setting.startActivity(intent);
            break;
        }
    }
}
