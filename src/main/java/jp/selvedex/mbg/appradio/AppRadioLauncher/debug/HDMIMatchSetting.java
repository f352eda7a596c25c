/*
 * Shows the HDMI matching debug screen. One checkbox turns matching on or off through
 * PioneerKitHelper and saves the choice in the debug-settings file, and one entry shows the
 * received serial stored in a separate preference file. onCreate restores and re-applies the saved
 * checkbox, and onResume refreshes the serial summary each time the screen comes back. The delete
 * button clears that whole separate file and the helper's matching data.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.debug;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.widget.Button;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;

public class HDMIMatchSetting extends PreferenceActivity {

    public static final String HDMIMath = "HDMI Matching";
    public static final String ReceivedKey = "Received Matching";
    public static final String DebugOFF = "DebugOFF";
    
    /**
     * Static copy of the last applied value, which is also saved in the debug-settings file under
     * HDMIMath.
     */
    private static boolean matchingEnabled = false;
    
    /**
     * Clears every key in that file, not only the serial, then shows the literal text null, the
     * same text shown when no serial has been saved.
     */
    final void clearMatchingData() {
        SharedPreferences pref = getSharedPreferences("jp.appradio.extdevice.service.cmk", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();
		PioneerKitHelper.clearHdmiMatching();
        Preference serial = findPreference(ReceivedKey);
        serial.setSummary("null");        
    }

    private void applyMatchingEnabled(boolean flag) {
		PioneerKitHelper.setHdmiMatchingEnabled(flag);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefenrence_hdmimatch);
        // Must run before btnDelete is looked up below, since that button comes from this layout.
        setContentView(R.layout.hdmimatchsetting);
        SharedPreferences pref = getSharedPreferences("jp.appradio.extdevice.service.debugsetting", 0);
        matchingEnabled = pref.getBoolean(HDMIMath, false);
        CheckBoxPreference applyMatching = (CheckBoxPreference) findPreference(HDMIMath);
        applyMatching.setChecked(matchingEnabled);
		// The saved value is pushed on each open, so the helper matches the checkbox even after a
		// process restart.
		applyMatchingEnabled(matchingEnabled);
        
        SharedPreferences pref2 = getSharedPreferences("jp.appradio.extdevice.service.cmk", 0);
        // The text null is the default when no serial has been stored.
        String serialString = pref2.getString("HMISerial_Key", "null");
        Preference serial = findPreference(ReceivedKey);
        serial.setSummary(serialString);

        Button deleteButton = (Button) findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(new DeleteButtonListener(HDMIMatchSetting.this));
        
        ((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
    
    @Override
    protected void onDestroy() {
        ((AppRadiaoLauncherApp) getApplicationContext()).unregisterActivity(this);
        super.onDestroy();
    }
    
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen rootScreen, Preference preference) {
    	if(HDMIMath.equals(preference.getKey())) {
            CheckBoxPreference hdmiMatchingPreference = (CheckBoxPreference) preference;
            // The helper is updated before the static and the file.
            applyMatchingEnabled(hdmiMatchingPreference.isChecked());
            matchingEnabled = hdmiMatchingPreference.isChecked();
            SharedPreferences.Editor editor = getSharedPreferences("jp.appradio.extdevice.service.debugsetting",
                    0).edit();
            editor.putBoolean(HDMIMath, matchingEnabled);
            editor.apply();
    	}        

        return super.onPreferenceTreeClick(rootScreen, preference);
    }
  
    
    @Override
    protected void onResume() {
        // Read again on every resume, so a serial stored while the screen was in the background
        // appears without reopening it.
        SharedPreferences pref2 = getSharedPreferences("jp.appradio.extdevice.service.cmk", 0);
        String serialString = pref2.getString("HMISerial_Key", "null");
        Preference serial = findPreference(ReceivedKey);
        serial.setSummary(serialString);

        super.onResume();
    }
    
}
