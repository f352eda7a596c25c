package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningMessage;
import jp.selvedex.mbg.appradio.Finger;

/** Home screen: icon pages, launch and history, favourite dock edit, first-run dialogs, TopIsMain. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MainActivityTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		installApp("com.example.alpha", "Alpha");
		installApp("com.example.beta", "Beta");
	}

	private void installApp(String packageName, String label) {
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = packageName;
		app.nonLocalizedLabel = label;
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = app;
		shadowOf(context.getPackageManager()).installPackage(info);
		ComponentName component = new ComponentName(packageName, packageName + ".Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	private Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The home screen as the app reaches it: entry screen for a head unit, opening screens, home. */
	private MainActivity startAsTheAppDoes() {
		Intent start = new Intent(context, GateWayConnect.class).putExtra("IsAdVancedMode", true);
		// With a head unit, the entry screen hands on and finishes in onCreate.
		Robolectric.buildActivity(GateWayConnect.class, start).create();
		Intent opening = nextStarted();
		assertEquals(OpeningActivity.class.getName(), opening.getComponent().getClassName());
		Robolectric.buildActivity(OpeningActivity.class, opening).setup();
		Intent message = nextStarted();
		Robolectric.buildActivity(OpeningMessage.class, message).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent home = nextStarted();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, home).setup().get();
	}

	/** Long press on a page icon in edit mode and drag it down into the dock. */
	private void dragIntoDock(MainActivity activity, String label) {
		shadowOf(Looper.getMainLooper()).idle();
		ScrollLayoutlauncher pages = activity.scrollLayout;
		float y = (pages.minTouchY + pages.maxTouchY) / 2f;
		// The dragged icon's centre must come below the top of the dock.
		float dockY = activity.favouriteLayout.getTop() + y + pages.getHeight() / 2f;
		pages.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
		pages.onLongClick(Home.icon(activity, label));
		pages.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, dockY, 0));
		pages.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, dockY, 0));
	}

	@Test
	public void homeScreenShowsTheInstalledAppsOnIconPages() {
		Home.answerFirstRunNotices();
		MainActivity activity = startAsTheAppDoes();
		assertNotNull(Home.icon(activity, "Alpha"));
		assertNotNull(Home.icon(activity, "Beta"));
		// Compatible Apps is the default favourite: alone in the dock, it sits in the middle slot.
		assertNull(Home.icon(activity, "Compatible Apps"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.favourite_icon2_area).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.favourite_icon1_area).getVisibility());
		assertTrue(context.getSharedPreferences("MainActivity.TopIsMain", 0).getBoolean("TopIsMain", false));
	}

	@Test
	public void tapOnAnIconLaunchesTheAppAndRecordsIt() {
		Home.answerFirstRunNotices();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// A tap on the icon's picture, as a user taps it.
		Finger.tap(Home.icon(activity, "Alpha").getChildAt(0));
		assertEquals("com.example.alpha", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		assertEquals("com.example.alpha", MainActivity.appHistory.getHistory().get(MainActivity.appHistory.getHistory().size() - 1));
		assertTrue(context.getSharedPreferences("AppHistory", 0).getString("app_history_key", "").contains("com.example.alpha"));

		// The launched app covers the home screen: the services read that it is no longer on top.
		controller.pause();
		assertFalse(context.getSharedPreferences("MainActivity.TopIsMain", 0).getBoolean("TopIsMain", true));
	}

	@Test
	public void dockEditTakesADraggedIconAndBackCancelsTheEdit() {
		Home.answerFirstRunNotices();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.addButton.performClick();
		assertEquals(View.VISIBLE, activity.doneButton.getVisibility());
		dragIntoDock(activity, "Alpha");
		ArrayList<View> cells = new ArrayList<View>();
		for (int i = 0; i < activity.scrollLayout.getChildCount(); i++) {
			cells.add(activity.scrollLayout.getChildAt(i));
		}
		activity.doneButton.performClick();
		assertFalse(activity.isEditing);
		// The pages are rebuilt: no removed cell still shakes or stays drawn beside the new ones.
		for (View cell : cells) {
			assertNull(cell.getAnimation());
			assertFalse(cell.isAttachedToWindow());
		}
		assertEquals(View.VISIBLE, activity.addButton.getVisibility());
		assertEquals(Arrays.asList("Compatible Apps", "com.example.alpha"), activity.getFavAppUtils().getFavouriteApps());
		assertNull(Home.icon(activity, "Alpha"));

		activity.addButton.performClick();
		dragIntoDock(activity, "Beta");
		assertEquals(3, activity.getFavAppUtils().getFavouriteApps().size());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isEditing);
		assertEquals(Arrays.asList("Compatible Apps", "com.example.alpha"), activity.getFavAppUtils().getFavouriteApps());
		assertNotNull(Home.icon(activity, "Beta"));
	}

	@Test
	public void firstStartAsksTheKeyboardCautionThenTheLinePopUp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog caution = (AlertDialog) ShadowDialog.getLatestDialog();
		CheckBox dontShow = (CheckBox) caution.findViewById(R.id.checkBox1);
		dontShow.performClick();
		assertFalse(context.getSharedPreferences(MainActivity.VK_CAUTION_PREFS, 0).getBoolean(MainActivity.VK_CAUTION_KEY, true));
		caution.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog line = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(line.isShowing());
		((CheckBox) line.findViewById(R.id.checkbox_for_line_poup)).setChecked(true);
		assertTrue(context.getSharedPreferences("setting_infos", 0).getBoolean("LINE_POP_UP", false));
		assertFalse(activity.isLinePopUpDialogNeedShow());
	}

	@Test
	public void favouriteSlotRules() {
		Home.answerFirstRunNotices();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FavouriteAppUtils favs = activity.getFavAppUtils();
		favs.addFavouriteItem("Photos");
		favs.addFavouriteItem("Maps");
		// A fourth favourite drops the oldest; an existing one moves to the end.
		favs.addFavouriteItem("Contacts");
		assertEquals(Arrays.asList("Photos", "Maps", "Contacts"), new ArrayList(favs.getFavouriteApps()));
		favs.addFavouriteItem("Photos");
		assertEquals(Arrays.asList("Maps", "Contacts", "Photos"), new ArrayList(favs.getFavouriteApps()));
		// One favourite sits in the middle slot; two fill the first two slots.
		favs.clearFavourites();
		favs.addFavouriteItem("Maps");
		activity.refreshFavouriteApp();
		assertEquals(Arrays.asList(null, "Maps", null), activity.favSlots);
		favs.addFavouriteItem("Photos");
		activity.refreshFavouriteApp();
		assertEquals(Arrays.asList("Maps", "Photos", null), activity.favSlots);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.favourite_icon3_area).getVisibility());
	}
}
