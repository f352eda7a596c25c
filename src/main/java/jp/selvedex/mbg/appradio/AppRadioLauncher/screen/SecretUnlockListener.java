/*
 * Long-press handler that advances a step counter held in the AppSettingPrefenrence it is given.
 * When the counter reaches its final value, it sets the static debugMode flag and refreshes the
 * preferences.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;
import android.widget.AdapterView;

class SecretUnlockListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    // Long presses on the second item step through the sequence that enables debug mode
    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int position, long id)
    {
        switch(position)
        {
        case 1:
            // Once debugMode is set, long presses no longer touch the counter.
            if(AppSettingPrefenrence.debugMode)
                break;
            // The transitions are: -1 goes to 0, 2 goes to 3, and 5 turns debug mode on and resets
            // the counter to -1. Any other value, such as 0, 1, 3 or 4, resets it to -1.
            if(prefs.debugKeyStep == -1)
                prefs.debugKeyStep = 1 + prefs.debugKeyStep;
            else
            if(prefs.debugKeyStep == 2)
                prefs.debugKeyStep = 1 + prefs.debugKeyStep;
            else
            if(prefs.debugKeyStep == 5)
            {
                prefs.debugKeyStep = -1;
                AppSettingPrefenrence.debugMode = true;
                prefs.refreshPreferences();
            } else
            {
                prefs.debugKeyStep = -1;
            }
            break;

        default:
            break;
        }
        // The handler always returns false, so the long press is reported as not handled.
        return false;
    }

    final AppSettingPrefenrence prefs;

    SecretUnlockListener(AppSettingPrefenrence prefs)
    {
        this.prefs = prefs;
    }
}
