/*
 * A preference screen mirrors service auto-start and notification auto-show from KitSettings into
 * two checkboxes and writes the user's changes back to both KitSettings and Aam2Settings. Other
 * entries open service details, a log viewer or a debug menu. A static debugMode flag, stored in
 * the DebugSetting preferences file, decides whether refreshPreferences adds or removes a
 * "DebugMode" entry. onCreate must load the XML preferences, then read the stored flag, then
 * refresh, and onDestroy writes the flag back. The static instance field points at the live screen
 * between onCreate and onDestroy, so setDebugOFF can refresh it from outside.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.Menu;

import jp.selvedex.ce.aam2.AAM2Kit.Aam2Settings;
import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.LogCatViewer;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.pioneerkit.KitSettings;

public class AppSettingPrefenrence extends PreferenceActivity {

	/*===============================================================================*/
	/* Preference key                                                                */
	/*===============================================================================*/
	/* Debug Setting */
	public static final String DebugSetting = "jp.appradio.extdevice.service.debugsetting";
	/**
	 * Static, so setDebugMode and setDebugOFF can change it without a screen. onCreate overwrites
	 * it with the stored value, and onDestroy stores it.
	 */
	static boolean debugMode = false;
	/**
	 * Set to the current screen in onCreate and cleared in onDestroy; null means there is no
	 * screen to refresh.
	 */
	static AppSettingPrefenrence instance = null;
	/**
	 * Menu-key counter used by onKeyDown. It starts at -1, a value that onKeyDown itself only
	 * resets back to -1.
	 */
	int debugKeyStep = -1;
	/*===============================================================================*/
	/* Initial Value                                                                 */
	/*===============================================================================*/
	private final int initialValue = 1;

	//////////////////////////////////////////////////////////////////////////////////
	// private method
	//////////////////////////////////////////////////////////////////////////////////
	/*===============================================================================*/
	/*                                                                               */
	/* refreshPreferences()                                                          */
	/* update preference                                                             */
	/* [in] Void                                                                     */
	/* [out] Void                                                                    */
	/*                                                                               */
	/*===============================================================================*/
	final void refreshPreferences() {
		/*===================================================================*/
		/*     Check ServiceAutoStart = [ON]/[OFF]                           */
		/*===================================================================*/
		boolean autoServiceStart = KitSettings.isAutoStart();
		// The cast and setChecked need the entries that addPreferencesFromResource loads. Called
		// before that, findPreference returns null and setChecked throws.
		CheckBoxPreference prefToggle = (CheckBoxPreference) this
				.findPreference("service_auto_start");
		prefToggle.setChecked(autoServiceStart);

		/*===================================================================*/
		/*     Check Notification AutoShow = [ON]/[OFF]                       */
		/*===================================================================*/
		boolean autoNotificationStart = false;
		int nNotificationAutoShow = KitSettings.getNotifyAutoShow();
		// The stored value is an int, and any non-zero value, such as 1 or 2, shows the box as
		// checked. This matches setNotifyAutoShow, which writes 1 or 0.
		if (nNotificationAutoShow != 0) {
			autoNotificationStart = true;
		}
		prefToggle = (CheckBoxPreference) this.findPreference("notify_atuo_show");
		prefToggle.setChecked(autoNotificationStart);

		/*===================================================================*/
		/*     Check DebugMode = [ON]/[OFF]                                  */
		/*===================================================================*/
		if (debugMode) {
			// The "DebugMode" entry is built in code, not from the XML. Clicking it reaches the
			// DebugMode branch of onPreferenceTreeClick, which opens the debug menu.
			Preference debugServiceState = new Preference(this);
			debugServiceState.setKey("DebugMode");
			debugServiceState.setEnabled(true);
			debugServiceState.setTitle("DebugMode");
			getPreferenceScreen().addPreference(debugServiceState);
		} else {
			// When debug mode is off, the entry is looked up by key and removed only if present,
			// so a refresh with the flag already off changes nothing.
			PreferenceScreen myScreen = getPreferenceScreen();
			Preference removePref = myScreen.findPreference("DebugMode");
			if (removePref != null) {
				myScreen.removePreference(removePref);
			}
		}
	}

	/*===============================================================================*/
	/*                                                                               */
	/* openServiceDetails()                                                          */
	/* Open Service Details                                                          */
	/* [in] String strPackage : package name                                         */
	/*      String strClass : class name                                             */
	/* [out] Void                                                                    */
	/*                                                                               */
	/*===============================================================================*/
	private void openServiceDetails(String strPackage, String strClass) {
		//* intent
		final Intent preferenceIntent = new Intent();
		// The package and class names travel as the extras "package_name" and "class_name";
		// ServiceDetailsPreference must read them under those same keys.
		preferenceIntent.setClass(getApplicationContext(), ServiceDetailsPreference.class);
		// REORDER_TO_FRONT brings an already running ServiceDetailsPreference forward rather than
		// creating another instance of it.
		preferenceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		//* pacage, class
		Bundle bundle = new Bundle();
		bundle.putString("package_name", strPackage);
		bundle.putString("class_name", strClass);
		preferenceIntent.putExtras(bundle);
		//* start activity
		startActivity(preferenceIntent);
	}

	/*===============================================================================*/
	/*                                                                               */
	/* setServiceAutoStart()                                                         */
	/* set Service Auto Start Setting                                                */
	/* [in] boolean enableAutoStart                                                  */
	/* [out] Void                                                                    */
	/*                                                                               */
	/*===============================================================================*/
	private void setServiceAutoStart(boolean enableAutoStart) {
		//* set Preference value
		KitSettings.setAutoStart(enableAutoStart);
		// The same flag goes to both settings stores so they agree, though refreshPreferences
		// reads back only the KitSettings value.
		Aam2Settings.setAutoStart(enableAutoStart);
	}

	/*===============================================================================*/
	/*                                                                               */
	/* openDebugMenu()                                                               */
	/* Open Debug Main Menu                                                          */
	/* [in] Void                                                                     */
	/* [out] Void                                                                    */
	/*                                                                               */
	/*===============================================================================*/
	private void openDebugMenu() {
		//* intent
		final Intent preferenceIntent = new Intent();
		preferenceIntent.setClass(this, App_Debug_MainMenu.class);
		// With REORDER_TO_FRONT, opening the entry again while the debug menu is already in the
		// task brings that instance forward.
		preferenceIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		//* start activity
		startActivity(preferenceIntent);
	}

	/*===============================================================================*/
	/*                                                                               */
	/* setNotifyAutoShow()                                                         */
	/* set Notification Auto Start Setting                                                */
	/* [in] boolean autoNotificationStart                                            */
	/* [out] Void                                                                    */
	/*                                                                               */
	/*===============================================================================*/
	private void setNotifyAutoShow(boolean autoNotificationStart) {
		//* set Preference value
		KitSettings.setNotifyAutoShow((autoNotificationStart) ? 1 : 0);
		// Both stores get the same int, 1 for true and 0 for false, so they stay in step.
		Aam2Settings.setNotifyAutoShow((autoNotificationStart) ? 1 : 0);
	}

	//////////////////////////////////////////////////////////////////////////////////
	// public method
	//////////////////////////////////////////////////////////////////////////////////
	/*===============================================================================*/
	/*                                                                               */
	/* setDebugMode()                                                                */
	/* update debug mode                                                             */
	/* [in] boolean debugMode                                                        */
	/* [out] Void                                                                    */
	/*                                                                               */
	/*===============================================================================*/
	public static void setDebugMode(boolean debugMode) {
		// Only the static field changes: nothing is stored and no live screen is refreshed. The
		// debug entry shows or hides at the next refreshPreferences call, and onCreate replaces
		// the value with the stored one.
		AppSettingPrefenrence.debugMode = debugMode;
	}

	/*===============================================================================*/
	/*                                                                               */
	/* setDebugOFF()                                                                 */
	/* update debug mode                                                             */
	/* [in] Void                                                                     */
	/* [out] Void                                                                    */
	/*                                                                               */
	/*===============================================================================*/
	public static void setDebugOFF() {

		AppSettingPrefenrence.debugMode = false;
		// The value is written through the application context, so this works with no screen open,
		// and apply stores it asynchronously. A live screen's later onDestroy writes debugMode,
		// which is now false, so the stored value stays false.
		AppRadiaoLauncherApp.getAppContext().getSharedPreferences(AppSettingPrefenrence.DebugSetting, MODE_PRIVATE)
				.edit().putBoolean("DebugMode", false).apply();

		// Only a live screen is refreshed, and its debug entry disappears at once. If no screen is
		// alive, the flag and its stored value change.
		if (AppSettingPrefenrence.instance != null) {
			AppSettingPrefenrence.instance.refreshPreferences();
		}
	}

	//////////////////////////////////////////////////////////////////////////////////
	// override method
	//////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppRadiaoLauncherApp app = (AppRadiaoLauncherApp)getApplicationContext();
		app.registerActivity(this);

		//* add preference
		addPreferencesFromResource(R.xml.prefenrence);
		// Read after the XML is loaded and before refreshPreferences, so the debug entry matches
		// the flag stored by the last onDestroy or setDebugOFF. The default is false when nothing
		// is stored.
		debugMode = getSharedPreferences(AppSettingPrefenrence.DebugSetting, MODE_PRIVATE).getBoolean("DebugMode", false);

		//* refresh setting
		refreshPreferences();

		// set list long item click listener
		getListView().setOnItemLongClickListener(new SecretUnlockListener(AppSettingPrefenrence.this));

        // A long press on a list row, wired just above, goes to SecretUnlockListener, which
        // receives this activity. The static instance is set last, once the screen's entries
        // exist, so setDebugOFF refreshes only a fully built screen.
        AppSettingPrefenrence.this.instance = this;

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    return false;
	}
	/*===============================================================================*/
	/*                                                                               */
	/* onDestroy()                                                                   */
	/* Destroy Activity                                                              */
	/* [in] Void                                                                     */
	/* [out] Void                                                                    */
	/*                                                                               */
	/*===============================================================================*/
	@Override
	protected void onDestroy() {
		// Cleared first, so setDebugOFF no longer refreshes a screen that is being destroyed.
		AppSettingPrefenrence.this.instance = null;

		//*-------------------------------------------------------*/
		//*    Write to Preferences                               */
		//*-------------------------------------------------------*/
		SharedPreferences.Editor debugModeEditor = getSharedPreferences(AppSettingPrefenrence.DebugSetting, MODE_PRIVATE).edit();
		//*    write to debug mode                                   */
		debugModeEditor.putBoolean("DebugMode", debugMode);
		// Persists the current flag, whether it came from setDebugMode, setDebugOFF or the value
		// read in onCreate, for the next onCreate to read.
		debugModeEditor.apply();

		AppRadiaoLauncherApp app = (AppRadiaoLauncherApp)getApplicationContext();
		app.unregisterActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				// Only the menu key moves the counter: 0 goes to 1, 1 to 2, 3 to 4 and 4 to 5. Any
				// other value, including -1, 2 and 5, resets it to -1. For example, starting at 0,
				// two menu presses reach 2 and a third resets it to -1. Other keys leave it
				// unchanged.
				switch (this.debugKeyStep) {
					case 0:
						this.debugKeyStep++;
						break;
					case 1:
						this.debugKeyStep++;
						break;
					case 3:
						this.debugKeyStep++;
						break;
					case 4:
						this.debugKeyStep++;
						break;
					default:
						this.debugKeyStep = -1;
						break;
				}

				break;

			default:
				break;
		}
		// The key event is always passed on, so normal menu and back handling still run.
		return super.onKeyDown(keyCode, event);
	}

	/*===============================================================================*/
	/*                                                                               */
	/* onPreferenceTreeClick()                                                       */
	/* click preference tree item 						                             */
	/* [in] PreferenceScreen preferenceScreen, Preference preference                 */
	/* [out] boolean                                                                 */
	/*                                                                               */
	/*===============================================================================*/
	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Keys are compared with the literal first, so an entry without a key matches no branch.
		// For the two checkboxes the click arrives after the box has toggled, so isChecked gives
		// the new state, which is then stored.
		if ("service_auto_start".equals(preference.getKey())) {
			CheckBoxPreference pref = (CheckBoxPreference) preference;
			setServiceAutoStart(pref.isChecked());
		} else if ("notify_atuo_show".equals(preference.getKey())) {
			CheckBoxPreference pref = (CheckBoxPreference) preference;
			setNotifyAutoShow(pref.isChecked());
		} else if ("service_state".equals(preference.getKey())) {
			// The details screen is opened for a fixed service class name paired with this app's
			// own package name.
			openServiceDetails(AppRadiaoLauncherApp.getAppContext().getPackageName(), "jp.selvedex.mbg.appradio.AppRadioService.app.ExtScreenService");
		} else if ("showlog".equals(preference.getKey())) {
			//* intent
			final Intent preferenceIntent = new Intent();
			preferenceIntent.setClass(this, LogCatViewer.class);
			//* start activity
			startActivity(preferenceIntent);
		} else if ("DebugMode".equals(preference.getKey())) {
			openDebugMenu();
		}
		// Every branch falls through to the superclass, whose result is returned, so entries such
		// as nested screens keep their default handling.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
