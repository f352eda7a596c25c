package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/** The first-run notices on the entry screen: each answer is kept and the next notice follows. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunNoticesTest {

	private AlertDialog shown() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void press(int button) {
		shown().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void noticesFollowEachOtherAndKeepTheAnswers() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences settings = context.getSharedPreferences("setting_infos", 0);
		Robolectric.buildActivity(GateWayConnect.class).setup();

		// Data upload consent.
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(settings.getBoolean("DATA_UPLOAD", false));
		assertTrue(settings.getBoolean("DATA_UPLOAD_SET", false));

		// No car keyboard installed: the install notice, not to be shown again.
		((CheckBox) shown().findViewById(R.id.checkBox1)).performClick();
		assertFalse(context.getSharedPreferences(GateWayConnect.PREFERENCES_VK_INSTALL, 0)
				.getBoolean(GateWayConnect.PREFERENCES_VK_INSTALL_INFOSHOW, true));
		press(DialogInterface.BUTTON_NEGATIVE);

		// LINE pop-up notice.
		((CheckBox) shown().findViewById(R.id.checkbox_for_line_poup)).setChecked(true);
		assertTrue(settings.getBoolean("LINE_POP_UP", false));
		press(DialogInterface.BUTTON_POSITIVE);

		// Launched-through notice.
		((CheckBox) shown().findViewById(R.id.checkBox1)).performClick();
		assertTrue(settings.getBoolean("launchedthrough", false));
	}

	@Test
	public void keyboardNoticeOpensTheInputMethodSettingsOnce() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("setting_infos", 0).edit().putBoolean("DATA_UPLOAD_SET", true).commit();
		PackageInfo keyboard = new PackageInfo();
		keyboard.packageName = "jp.selvedex.mbg.appradio.carkeyboard";
		shadowOf(context.getPackageManager()).installPackage(keyboard);
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, "");
		GateWayConnect gateWay = Robolectric.buildActivity(GateWayConnect.class).setup().get();

		// The car keyboard is installed but not enabled: its notice leads to the settings.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("android.settings.INPUT_METHOD_SETTINGS", shadowOf(gateWay).getNextStartedActivity().getAction());
		assertNull(shadowOf(gateWay).getNextStartedActivity());
	}
}
