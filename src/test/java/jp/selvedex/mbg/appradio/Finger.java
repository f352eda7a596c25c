package jp.selvedex.mbg.appradio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

/** A user's finger: a tap at a view's centre, dispatched to the window that shows it, as the host does. */
public final class Finger {

	private Finger() {
	}

	public static void tap(View view) {
		// the next frame lays out what changed, as the screen shows it before a finger comes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		View window = view.getRootView();
		long down = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		// a list's item click waits for the pressed state to show
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 10));
	}
}
