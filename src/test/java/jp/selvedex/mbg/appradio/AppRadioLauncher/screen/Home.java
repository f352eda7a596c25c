package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.mbg.appradio.Finger;

/** The home screen as a user meets it: an app opens by a tap on its icon where the page shows it. */
public final class Home {

	private Home() {
	}

	/** Answers the home screen's first-run notices, as a user did on an earlier start. */
	static void answerFirstRunNotices() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(MainActivity.VK_CAUTION_PREFS, 0).edit().putBoolean(MainActivity.VK_CAUTION_KEY, false).commit();
		context.getSharedPreferences("setting_infos", 0).edit().putBoolean("LINE_POP_UP", true).putBoolean("launchedthrough", true).commit();
	}

	/** The page cell (icon and label) with the label, or null when no page shows it. */
	static LinearLayout icon(MainActivity home, String label) {
		for (int i = 0; i < home.scrollLayout.getChildCount(); i++) {
			LinearLayout cell = (LinearLayout) home.scrollLayout.getChildAt(i);
			if (label.equals(((TextView) cell.getChildAt(1)).getText().toString())) {
				return cell;
			}
		}
		return null;
	}

	/** Shows the home screen (first-run notices already answered), taps the icon with the label and returns the screen it starts. */
	public static Intent tapIcon(String label) {
		answerFirstRunNotices();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout cell = icon(home, label);
		if (cell == null) {
			throw new AssertionError("no icon " + label);
		}
		Finger.tap(cell.getChildAt(0));
		return shadowOf(home).getNextStartedActivity();
	}
}
