package jp.selvedex.mbg.appradio.AppRadioLauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: does the host's part. Robolectric boots the manifest's Application; this
 * registers a few installed apps as a phone has them, starts the MAIN/LAUNCHER activity (with
 * -Dstart.advanced=true as the service does when a head unit connects: extra IsAdVancedMode),
 * follows the activities it starts, prints the screen that shows and writes target/start-screen.png
 * (and target/start-dialog.png for a dialog on top).
 * Run: mvn -q -o test -Dtest=Start [-Dstart.advanced=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Start {

	static final String[][] INSTALLED = {
			{ "com.example.music", "Music" }, { "com.example.radio", "Radio" }, { "com.example.navi", "Navi" } };

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (String[] installed : INSTALLED) {
			install(app, installed[0], installed[1]);
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (Boolean.getBoolean("start.advanced")) {
			intent.putExtra("IsAdVancedMode", true);
		}
		Activity activity = null;
		for (int i = 0; i < 10 && intent != null
				&& app.getPackageName().equals(intent.getComponent().getPackageName()); i++) {
			System.out.println("start: " + intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
			// an activity that finishes in onCreate is not resumed, as on a device
			if (!controller.get().isFinishing()) {
				controller.start().postCreate(null).resume().visible();
				activity = controller.get();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null || next.getComponent() == null) {
				break;
			}
			intent = next;
		}
		System.out.println("screen: " + activity.getClass().getName());
		View decor = activity.getWindow().getDecorView();
		print(decor, "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
			screenshot(dialog.getWindow().getDecorView(), new File("target/start-dialog.png"));
		}
		screenshot(decor, new File("target/start-screen.png"));
	}

	private static void install(Application app, String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view.getVisibility() != View.VISIBLE) {
			line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private static void screenshot(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
